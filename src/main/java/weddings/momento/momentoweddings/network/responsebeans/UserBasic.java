/*
 * Attendee subtype with no added fields, used for the userinfo block.
 */
package weddings.momento.momentoweddings.network.responsebeans;

public class UserBasic extends Attendee {

}
