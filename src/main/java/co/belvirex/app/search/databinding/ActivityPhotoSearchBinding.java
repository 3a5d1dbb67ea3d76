/*
 * Binds the photo search screen layout, whose root is a ScrollView, to nine typed child
 * references: title and description texts, a photo preview, a close icon, a progress bar and two
 * buttons inside a button row. Both inflate overloads end in bind. bind looks up each child in a
 * fixed order and only calls the private constructor once every lookup has succeeded. The first id
 * that is missing aborts the whole bind with a NullPointerException naming that view, so no partly
 * filled binding is ever returned.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.id_SeUQkleo7w.search.R;

public final class ActivityPhotoSearchBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final ImageView closeImageView;

    @NonNull
    public final TextView featureDescriptionTextView;

    @NonNull
    public final TextView feedDescriptionTextView;

    @NonNull
    public final ImageView photoImageView;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final Button selectPhotoButton;

    @NonNull
    public final Button takePhotoButton;

    @NonNull
    public final TextView titleTextView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for null
     * before this runs.
     */
    private ActivityPhotoSearchBinding(@NonNull ScrollView rootView,
                                       @NonNull LinearLayout buttonLayout, @NonNull ImageView closeImageView,
                                       @NonNull TextView featureDescriptionTextView,
                                       @NonNull TextView feedDescriptionTextView,
                                       @NonNull ImageView photoImageView, @NonNull ProgressBar progress,
                                       @NonNull Button selectPhotoButton, @NonNull Button takePhotoButton,
                                       @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.closeImageView = closeImageView;
        this.featureDescriptionTextView = featureDescriptionTextView;
        this.feedDescriptionTextView = feedDescriptionTextView;
        this.photoImageView = photoImageView;
        this.progress = progress;
        this.selectPhotoButton = selectPhotoButton;
        this.takePhotoButton = takePhotoButton;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, LayoutInflater drops the root's layout parameters from the layout file.
        // Use the three-argument form when the container is known.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoSearchBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by hand after inflation, so a true flag with a null parent
        // fails at addView with a NullPointerException.
        View root = inflater.inflate(R.layout.activity_photo_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoSearchBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that its last assigned value survives the
        // break and reaches the message in the throw below.
        int id;
        // Each failed lookup breaks out of this block to the single throw after it. For example,
        // if buttonLayout and closeImageView are found but featureDescriptionTextView is not, id
        // still holds R.id.featureDescriptionTextView when the break happens. The message then
        // names that view, and the six later lookups are never attempted.
        missingId: {
            id = R.id.buttonLayout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.closeImageView;
            ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
            if (closeImageView == null) {
                break missingId;
            }

            id = R.id.featureDescriptionTextView;
            TextView featureDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (featureDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.feedDescriptionTextView;
            TextView feedDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (feedDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.photoImageView;
            ImageView photoImageView = ViewBindings.findChildViewById(rootView, id);
            if (photoImageView == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.selectPhotoButton;
            // findChildViewById is generic and takes its return type from this variable. A view
            // with this id that is not a Button therefore fails with ClassCastException rather
            // than returning null.
            Button selectPhotoButton = ViewBindings.findChildViewById(rootView, id);
            if (selectPhotoButton == null) {
                break missingId;
            }

            id = R.id.takePhotoButton;
            Button takePhotoButton = ViewBindings.findChildViewById(rootView, id);
            if (takePhotoButton == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null. The cast requires the layout's
            // root to be a ScrollView.
            return new ActivityPhotoSearchBinding((ScrollView) rootView, buttonLayout, closeImageView,
                    featureDescriptionTextView, feedDescriptionTextView, photoImageView, progress,
                    selectPhotoButton, takePhotoButton, titleTextView);
        }
        // Reached only through a break. The message uses the id of whichever lookup failed first,
        // resolved to its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
