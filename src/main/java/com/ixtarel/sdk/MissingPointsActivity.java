/*
 * Shows a claim form for one click passed in through the intent, and lets the user attach a
 * gallery image to it. start packs the click as an extra. onCreate finishes at once when that
 * extra is absent; otherwise it binds the form views to public fields and tints them with colours
 * from the OfferWallManager singleton. The send button is wired to a SendClaimClickListener built
 * on this activity, so that listener can reach the public fields, including attachmentDataUri.
 * onActivityResult turns the picked image into a JPEG data URI and clears the attachment error
 * view.
 */
package com.ixtarel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixtarel.sdk.entities.IxtarelClick;

import core.offers.sdk.OfferWallManager;
import core.offers.sdk.SendClaimClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MissingPointsActivity extends Activity {


    /**
     * Can be called from any Context, because FLAG_ACTIVITY_NEW_TASK allows starting from a
     * non-Activity context such as the application. The click is read back in onCreate with
     * getSerializable under the same key, so the two keys must stay equal.
     */
    public static void start(IxtarelClick ixtarelClick, Context context){
        Intent intent = new Intent(context, MissingPointsActivity.class);
        intent.putExtra("ARG_IXTAREL_CLICK", ixtarelClick);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Request code that ties the gallery pick to its result in onActivityResult.
     */
    private static final int PICK_IMAGE_ID = 100;

    public View progressScreen;
    public ProgressBar progressBar;

    public EditText claimUserName;
    public EditText claimUserEmail;
    public EditText claimDescription;
    public TextView sendButton;
    public RadioGroup questionGroup1;
    public RadioGroup questionGroup2;
    public RadioGroup questionGroup3;
    public RadioGroup questionGroup4;
    public RadioGroup questionGroup5;
    /**
     * Same order as questionGroupErrors, so index n of each array refers to the same question.
     */
    public RadioGroup[] questionGroups;

    public View questionGroup1Error;
    public View questionGroup2Error;
    public View questionGroup3Error;
    public View questionGroup4Error;
    public View questionGroup5Error;
    public View[] questionGroupErrors;

    public View claimUserNameError;
    public View emailError;
    public View claimDescriptionError;

    public TextView attachmentButton;
    public View attachmentImageError;
    public IxtarelClick click;



    /**
     * The picked image as a base64 JPEG data URI; stays null until a pick succeeds.
     */
    public String attachmentDataUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.missing_points_activity);

        // Without the click extra there is nothing to claim against, so the activity closes before
        // any view lookup.
        if (getIntent() == null || getIntent().getExtras() == null
                || getIntent().getExtras().getSerializable("ARG_IXTAREL_CLICK") == null) {
            finish();
            return;
        }

        click = (IxtarelClick) getIntent().getExtras().getSerializable("ARG_IXTAREL_CLICK");

        progressScreen = findViewById(R.id.progress_screen);
        progressBar = findViewById(R.id.progress_bar);
        claimUserName = findViewById(R.id.claim_user_name);
        claimUserEmail = findViewById(R.id.claim_user_email);
        claimDescription = findViewById(R.id.claim_description);
        questionGroup1 = findViewById(R.id.question_group_1);
        questionGroup2 = findViewById(R.id.question_group_2);
        questionGroup3 = findViewById(R.id.question_group_3);
        questionGroup4 = findViewById(R.id.question_group_4);
        questionGroup5 = findViewById(R.id.question_group_5);
        questionGroups = new RadioGroup[] {questionGroup1, questionGroup2, questionGroup3,
                questionGroup4, questionGroup5};

        questionGroup1Error = findViewById(R.id.question_group_1_error);
        questionGroup2Error = findViewById(R.id.question_group_2_error);
        questionGroup3Error = findViewById(R.id.question_group_3_error);
        questionGroup4Error = findViewById(R.id.question_group_4_error);
        questionGroup5Error = findViewById(R.id.question_group_5_error);
        questionGroupErrors = new View[] {questionGroup1Error, questionGroup2Error,
                questionGroup3Error, questionGroup4Error, questionGroup5Error};

        claimUserNameError = findViewById(R.id.claim_user_name_error);
        emailError = findViewById(R.id.email_error);
        claimDescriptionError = findViewById(R.id.claim_description_error);
        attachmentImageError = findViewById(R.id.attachment_image_error);

        attachmentButton = findViewById(R.id.attachment_button);
        sendButton = findViewById(R.id.send_button);

        // Opens the media store picker on the user's images. The chosen image comes back in
        // onActivityResult under PICK_IMAGE_ID.
        findViewById(R.id.attachment_button).setOnClickListener(view -> {
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryIntent, PICK_IMAGE_ID);
        });

        // The listener receives this activity and so reaches the public form fields when the
        // button is pressed.
        findViewById(R.id.send_button).setOnClickListener(new SendClaimClickListener(this));

        // Each group must hold RadioButtons at child positions 0 and 1, since tintRadioGroup casts
        // both.
        tintRadioGroup(questionGroup1);
        tintRadioGroup(questionGroup2);
        tintRadioGroup(questionGroup3);
        tintRadioGroup(questionGroup4);
        tintRadioGroup(questionGroup5);

        attachmentButton.setBackgroundColor(OfferWallManager.getInstance().accentColor);
        sendButton.setBackgroundColor(OfferWallManager.getInstance().accentColor);

        // The spinner takes the foreground colour, while the two buttons above take the accent
        // colour.
        progressBar.getIndeterminateDrawable().setTint(OfferWallManager.getInstance().foregroundColor);

    }

    /**
     * Tints only the first two children of the group, setting both the button tint and the
     * highlight to the manager's foreground colour. If the group has fewer than two children, or a
     * child at those positions is not a RadioButton, this throws.
     */
    public final void tintRadioGroup(RadioGroup radioGroup) {
        ((RadioButton) radioGroup.getChildAt(0)).setButtonTintList(ColorStateList.valueOf(OfferWallManager.getInstance().foregroundColor));
        ((RadioButton) radioGroup.getChildAt(1)).setButtonTintList(ColorStateList.valueOf(OfferWallManager.getInstance().foregroundColor));
        ((RadioButton) radioGroup.getChildAt(0)).setHighlightColor(OfferWallManager.getInstance().foregroundColor);
        ((RadioButton) radioGroup.getChildAt(1)).setHighlightColor(OfferWallManager.getInstance().foregroundColor);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves the earlier attachment and preview unchanged.
        if (requestCode == PICK_IMAGE_ID && resultCode == Activity.RESULT_OK) {
            try {
                Uri path = data.getData();
                // A null data intent or an unreadable URI throws into the catch, which leaves the
                // earlier attachment as it was. If decoding yields null, the preview is set to
                // null, then compress throws, so attachmentDataUri keeps its old value.
                InputStream stream = getContentResolver().openInputStream(path);
                Bitmap bmap = BitmapFactory.decodeStream(stream);
                stream.close();
                ((ImageView) findViewById(R.id.attachment_image)).setImageBitmap(bmap);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Re-encodes at quality 80 whatever the source format was, so the data URI prefix
                // always says image/jpeg.
                bmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                // Base64.DEFAULT wraps its output into lines, so the URI body contains line
                // breaks.
                attachmentDataUri = "data:image/jpeg;base64," + Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                // Only a pick that got this far clears the error marking a missing attachment.
                attachmentImageError.setVisibility(View.INVISIBLE);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
