/*
 * Generic RecyclerView adapter over a list of ElementReciclerView items. Each item names its own
 * layout: getItemViewType returns that id, and onCreateViewHolder inflates it. Binding is
 * delegated to the item, and holders forward clicks and long clicks with the live position and
 * bound item to optional listeners that can be swapped at any time.
 */
package list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AdapterRecyclerViewGeneric extends RecyclerView.Adapter<AdapterRecyclerViewGeneric.MyHolder> {

    private List<ElementReciclerView> elements;
    private OnClickLongItemListener longItemListener;
    private OnClickItemListener listener;
    private final LayoutInflater layoutInflater;

    public AdapterRecyclerViewGeneric(Context context, List<ElementReciclerView> list, OnClickItemListener listener, OnClickLongItemListener longItemListener) {
        super();
        this.longItemListener = longItemListener;
        this.listener = listener;
        // The list is kept by reference, so callers that index their own list by adapter position
        // see the same items.
        this.elements = list;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public void setOnClickLongItemListener(OnClickLongItemListener longItemListener) {
        this.longItemListener = longItemListener;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the layout resource id from getItemViewType, so items that share an id also
        // share recycled holders of that layout.
        View inflate = layoutInflater.inflate(viewType, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public int getItemViewType(int position) {
        return elements.get(position).getXMLid();
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        holder.bind(elements.get(position));
    }

    @Override
    public int getItemCount() {
        return elements.size();
    }

    public interface OnClickItemListener {
        void onClickItemListener(View view, int position, ElementReciclerView item);
    }

    public interface OnClickLongItemListener {
        boolean onClickLongItemListener(View view, int position, ElementReciclerView item);
    }

    /**
     * Click listeners are attached once per holder, and the element field is replaced on each
     * bind, so clicks always report the most recently bound item.
     */
    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ElementReciclerView elementReciclerView;
        private View   view;

        public MyHolder(View view) {
            super(view);
            this.view = view;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        public void bind(ElementReciclerView elementReciclerView) {
            this.elementReciclerView = elementReciclerView;
            // Gives the item this adapter and the position at bind time, so the item can fill the
            // view or act on the adapter.
            elementReciclerView.bindView(view,AdapterRecyclerViewGeneric.this,getAdapterPosition());


        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The position is read at click time, so it reflects moves since binding.
                listener.onClickItemListener(v,getAdapterPosition(),elementReciclerView);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longItemListener != null) {
                // The listener's return value decides whether the long press is consumed; with no
                // listener it returns false and the press is not consumed.
                return longItemListener.onClickLongItemListener(v, getAdapterPosition(), elementReciclerView);
            }
            return false;
        }
    }
}
