package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are inflated from getLayoutId(). Subclasses bind rows in
 * onBindViewHolder, count them in getItemCount, and set up new holders in onHolderCreated.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract int getLayoutId();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        VH holder = createHolder(itemView);
        onHolderCreated(holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    protected VH createHolder(View itemView) {
        return (VH) new BaseViewHolder(itemView);
    }

    public void onHolderCreated(VH holder) {
    }
}
