/*
 * Reply to adding or editing a post, reusing every field and the Parcel layout of TimeLinePost.
 */
package weddings.momento.momentoweddings.network.responsebeans.timeline;

public class AddEditPostResp extends TimeLinePost{

}
