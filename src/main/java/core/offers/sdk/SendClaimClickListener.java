/*
 * Validates the missing-points form and posts it as a claim to the missingpoints endpoint through
 * an anonymous ApiTask. Every field is checked on each tap, so all failing fields show their error
 * views at once. Only a fully valid form is sent, and the progress screen covers it until the
 * server answers.
 */
package core.offers.sdk;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixtarel.sdk.MissingPointsActivity;
import com.ixtarel.sdk.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The missing-points form's send button: shows the error view of each field that fails its check,
 * else sends the claim for the form's click and closes the form once the server took it.
 */
public class SendClaimClickListener implements View.OnClickListener {
    private final MissingPointsActivity activity;

    public SendClaimClickListener(MissingPointsActivity activity) {
        this.activity = activity;
    }

    /** Shows the error view when the check fails; gives whether it passed. */
    private static boolean check(boolean passed, View error) {
        error.setVisibility(passed ? View.INVISIBLE : View.VISIBLE);
        return passed;
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        MissingPointsActivity form = activity;
        // Using &= rather than && keeps every later check running after the first failure, so each
        // error view is updated on every tap.
        boolean valid = check(!text(form.claimUserName).isEmpty(), form.claimUserNameError);
        valid &= check(Patterns.EMAIL_ADDRESS.matcher(text(form.claimUserEmail)).matches(), form.emailError);
        valid &= check(!text(form.claimDescription).isEmpty(), form.claimDescriptionError);
        // LinkedHashMap keeps insertion order, so the form body lists answer_1, answer_2 and the
        // rest before click_id and the other fields.
        Map<String, String> claim = new LinkedHashMap<>();
        for (int i = 0; i < form.questionGroups.length; i++) {
            RadioGroup group = form.questionGroups[i];
            valid &= check(group.getCheckedRadioButtonId() != View.NO_ID, form.questionGroupErrors[i]);
            // The first child of each group counts as yes. Any other choice, or no choice, is sent
            // as no, although no choice also fails validation.
            claim.put("answer_" + (i + 1), group.getCheckedRadioButtonId() == group.getChildAt(0).getId() ? "yes" : "no");
        }
        valid &= check(form.attachmentDataUri != null, form.attachmentImageError);
        if (!valid) return;

        claim.put("click_id", form.click.id);
        claim.put("name", text(form.claimUserName));
        claim.put("email", text(form.claimUserEmail));
        claim.put("description", text(form.claimDescription));
        claim.put("image", form.attachmentDataUri);
        form.progressScreen.setVisibility(View.VISIBLE);
        new ApiTask<Map>(OfferWallManager.getInstance(), "missingpoints", claim, true, Map.class) {
            @Override
            void deliver(Map answer, String body) {
                form.progressScreen.setVisibility(View.GONE);
                // The claim counts as sent only when the parsed JSON has status "200". A failed
                // request gives a null answer and the failure toast, and the form stays open for
                // another try.
                boolean sent = answer != null && "200".equals(answer.get("status"));
                Toast.makeText(form, sent ? R.string.ixtarel_claim_sent : R.string.ixtarel_claim_failed, Toast.LENGTH_LONG).show();
                if (sent) form.finish();
            }
        }.execute();
    }
}
