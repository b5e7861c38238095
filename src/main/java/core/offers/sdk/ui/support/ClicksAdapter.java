/*
 * Lists a fixed array of clicks, one row each: the offer name, a details line formatted from the
 * click's points and date, and the status text with its color. Every row forwards a tap to
 * ClickListener with its own click.
 */
package core.offers.sdk.ui.support;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.R;
import com.ixtarel.sdk.entities.IxtarelClick;

/** The user's clicks, one row each with the state of its claim; a tap hands the click on. */
public class ClicksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ClickListener {
        void onClickItem(IxtarelClick click);
    }

    private final IxtarelClick[] clicks;
    private final ClickListener listener;
    private final Resources resources;

    public ClicksAdapter(IxtarelClick[] clicks, ClickListener listener, Resources resources) {
        this.clicks = clicks;
        this.listener = listener;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass exists because RecyclerView.ViewHolder is abstract; views are
        // found through itemView on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.click_item, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IxtarelClick click = clicks[position];
        ((TextView) holder.itemView.findViewById(R.id.click_offer_name)).setText(click.offerName);
        ((TextView) holder.itemView.findViewById(R.id.click_details)).setText(resources.getString(R.string.ixtarel_click_details, click.points, click.date));
        TextView status = holder.itemView.findViewById(R.id.click_status);
        status.setText(click.status);
        // Only a status exactly equal to "accredited" gets colorPrimary; any other value, null
        // included, gets colorAccent, since equals is called on the literal. getColor with a theme
        // argument needs API level 23.
        status.setTextColor(resources.getColor("accredited".equals(click.status) ? R.color.colorPrimary : R.color.colorAccent, null));
        holder.itemView.setOnClickListener(view -> listener.onClickItem(click));
    }

    @Override
    public int getItemCount() {
        return clicks.length;
    }
}
