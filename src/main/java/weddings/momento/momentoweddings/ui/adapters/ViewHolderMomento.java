/*
 * Wraps one RecyclerView row and runs ButterKnife binding on it at construction; it declares no
 * view fields.
 */
package weddings.momento.momentoweddings.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class ViewHolderMomento extends RecyclerView.ViewHolder {

    public ViewHolderMomento(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
