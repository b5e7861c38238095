/*
 * Feeds a RecyclerView one row per offer plus a single trailing support row. The view type picks
 * the layout, binding fills the offer fields, and taps go to the OfferListener either with the
 * bound offer or as openSupport; the array is kept as given.
 */
package core.offers.sdk.ui.offerwall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.R;
import com.ixtarel.sdk.entities.IxtarelOffer;

/** The offers, one row each, and a last row that leads to support. */
public class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OfferListener {
        void onOfferClick(IxtarelOffer offer);

        void openSupport();
    }

    private final IxtarelOffer[] offers;
    private final OfferListener listener;
    private final LayoutInflater inflater;

    public OffersAdapter(IxtarelOffer[] offers, OfferListener listener, Context context) {
        this.offers = offers;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With three offers, positions 0 to 2 get type 0 and position 3 gets type 1; an empty
        // array leaves only the support row at position 0.
        return position < offers.length ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(viewType == 0 ? R.layout.offer_item : R.layout.support_item, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; rows are
        // reached only through itemView.
        return new RecyclerView.ViewHolder(row) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the last position equals the array length, so the support layout's fields are never
        // looked up.
        if (position == offers.length) {
            holder.itemView.setOnClickListener(view -> listener.openSupport());
            return;
        }
        IxtarelOffer offer = offers[position];
        ((TextView) holder.itemView.findViewById(R.id.offer_name)).setText(offer.name);
        ((TextView) holder.itemView.findViewById(R.id.offer_description)).setText(offer.description);
        ((TextView) holder.itemView.findViewById(R.id.offer_points)).setText("+" + offer.points);
        // Each bind replaces the row's listener, so a recycled row reports the offer it was last
        // bound to.
        holder.itemView.setOnClickListener(view -> listener.onOfferClick(offer));
    }

    @Override
    public int getItemCount() {
        return offers.length + 1;
    }
}
