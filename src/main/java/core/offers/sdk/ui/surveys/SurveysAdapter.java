/*
 * Lists surveys from a List in RecyclerView rows. The holder looks up its three text views once
 * when the row is created, onBindViewHolder passes the survey at a position to bind, and bind
 * fills the views and routes a tap to SurveyListener.
 */
package core.offers.sdk.ui.surveys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtarel.sdk.R;
import com.ixtarel.sdk.entities.IxtarelSurvey;

import java.util.List;

/** The surveys, one row each; a tap hands the survey on. */
public class SurveysAdapter extends RecyclerView.Adapter<SurveysAdapter.ViewHolder> {
    public interface SurveyListener {
        void onSurveyClick(IxtarelSurvey survey);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView provider;
        final TextView details;
        final TextView points;

        public ViewHolder(View view) {
            super(view);
            provider = view.findViewById(R.id.survey_provider);
            details = view.findViewById(R.id.survey_details);
            points = view.findViewById(R.id.survey_points);
        }
    }

    /**
     * The list is kept by reference, so changing it without notifying the adapter puts the rows
     * out of step with getItemCount.
     */
    private final List<IxtarelSurvey> surveys;
    private final SurveyListener listener;

    public SurveysAdapter(List<IxtarelSurvey> surveys, SurveyListener listener) {
        this.surveys = surveys;
        this.listener = listener;
    }

    /**
     * Public so a holder can be filled outside the position flow; the minutes go through a string
     * resource from the row's own resources, and points get a leading plus, so 25 shows as +25.
     */
    public void bind(ViewHolder holder, IxtarelSurvey survey) {
        holder.provider.setText(survey.provider);
        holder.details.setText(holder.itemView.getResources().getString(R.string.ixtarel_survey_minutes, survey.minutes));
        holder.points.setText("+" + survey.points);
        holder.itemView.setOnClickListener(view -> listener.onSurveyClick(survey));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.surveys_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, surveys.get(position));
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }
}
