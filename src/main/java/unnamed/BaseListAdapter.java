package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A list of models with an optional header row on top. Subclasses create and bind the item rows
 * and are given item positions, not adapter positions.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -1;

    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<T> listModels;
    protected OnViewDetailListener<T> viewDetailListener;
    private View header;

    public interface OnViewDetailListener<T> {
        void onViewDetail(T model);
    }

    public BaseListAdapter(Context context, ArrayList<T> listModels, View header) {
        this.context = context;
        this.listModels = listModels;
        this.header = header;
        this.inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter(Context context, ArrayList<T> listModels) {
        this(context, listModels, null);
    }

    public abstract void onBindItemHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public void setOnItemClickListener(OnViewDetailListener<T> listener) {
        this.viewDetailListener = listener;
    }

    @Override
    public int getItemCount() {
        return (listModels != null ? listModels.size() : 0) + (header != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return header != null && position == 0 ? TYPE_HEADER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return onCreateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (header == null) {
            onBindItemHolder(holder, position);
        } else if (position > 0) {
            onBindItemHolder(holder, position - 1);
        }
    }
}
