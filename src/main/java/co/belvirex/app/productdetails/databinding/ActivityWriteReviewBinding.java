/*
 * Holds typed references to the views of the write-review layout: a FrameLayout root with name,
 * email, title and message input fields, a rating bar, a submit button, a progress indicator and a
 * toolbar. Callers get an instance from inflate, which inflates R.layout.activity_write_review and
 * passes the root to bind, or they call bind on a view that is already inflated. The constructor
 * is private and only bind calls it, after every lookup has succeeded. As a result, a binding
 * object never holds a missing view, and its final fields all point into that one inflated
 * hierarchy.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.utils.customviews.InputFieldView;

import co.belvirex.app.productdetails.R;

public final class ActivityWriteReviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final InputFieldView emailInputField;

  @NonNull
  public final InputFieldView messageInputField;

  @NonNull
  public final InputFieldView nameInputField;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final InputFieldView titleInputField;

  @NonNull
  public final Toolbar toolbar;

  private ActivityWriteReviewBinding(@NonNull FrameLayout rootView, @NonNull InputFieldView emailInputField, @NonNull InputFieldView messageInputField, @NonNull InputFieldView nameInputField, @NonNull ProgressBar progressIndicator, @NonNull RatingBar ratingBar, @NonNull Button submitButton, @NonNull InputFieldView titleInputField, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.emailInputField = emailInputField;
    this.messageInputField = messageInputField;
    this.nameInputField = nameInputField;
    this.progressIndicator = progressIndicator;
    this.ratingBar = ratingBar;
    this.submitButton = submitButton;
    this.titleInputField = titleInputField;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWriteReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root gets no parent-derived layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWriteReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // that match the parent's type. Attaching is done afterwards with addView, so bind always
    // receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_write_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWriteReviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, and the first view that is not found
    // breaks out of this labelled block. The exception below therefore names the first missing
    // view in field order, from emailInputField to toolbar. For example, in a layout lacking only
    // submitButton, the first five lookups succeed and the error names submitButton.
    missingId: {
      id = R.id.emailInputField;
      InputFieldView emailInputField = ViewBindings.findChildViewById(rootView, id);
      if (emailInputField == null) {
        break missingId;
      }

      id = R.id.messageInputField;
      InputFieldView messageInputField = ViewBindings.findChildViewById(rootView, id);
      if (messageInputField == null) {
        break missingId;
      }

      id = R.id.nameInputField;
      InputFieldView nameInputField = ViewBindings.findChildViewById(rootView, id);
      if (nameInputField == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.titleInputField;
      InputFieldView titleInputField = ViewBindings.findChildViewById(rootView, id);
      if (titleInputField == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type throws
      // ClassCastException here even when every child was found.
      return new ActivityWriteReviewBinding((FrameLayout) rootView, emailInputField, messageInputField, nameInputField, progressIndicator, ratingBar, submitButton, titleInputField, toolbar);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
