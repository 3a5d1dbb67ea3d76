/*
 * Keeps typed references to the nine TextViews of the item_dashboard_countdown_timer layout under
 * its ConstraintLayout root: a title, plus a label view and a number view for each of the names
 * day, hour, minute and second. inflate builds the layout and delegates to bind. bind looks the
 * nine up by ID in a fixed order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first one absent. Every field is final.
 */
package co.belvirex.app.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.dashboard.R;

public final class ItemDashboardCountdownTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * dayTextView and daysNumberTextView are separate views, so label text and count can be set
   * independently; the same split holds for hours, minutes and seconds.
   */
  @NonNull
  public final TextView dayTextView;

  @NonNull
  public final TextView daysNumberTextView;

  @NonNull
  public final TextView hourTextView;

  @NonNull
  public final TextView hoursNumberTextView;

  @NonNull
  public final TextView minuteTextView;

  @NonNull
  public final TextView minutesNumberTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView secondsNumberTextView;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private, so instances come only from bind, which has already checked every looked-up view for
   * null.
   */
  private ItemDashboardCountdownTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dayTextView, @NonNull TextView daysNumberTextView,
      @NonNull TextView hourTextView, @NonNull TextView hoursNumberTextView,
      @NonNull TextView minuteTextView, @NonNull TextView minutesNumberTextView,
      @NonNull TextView secondTextView, @NonNull TextView secondsNumberTextView,
      @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.dayTextView = dayTextView;
    this.daysNumberTextView = daysNumberTextView;
    this.hourTextView = hourTextView;
    this.hoursNumberTextView = hoursNumberTextView;
    this.minuteTextView = minuteTextView;
    this.minutesNumberTextView = minutesNumberTextView;
    this.secondTextView = secondTextView;
    this.secondsNumberTextView = secondsNumberTextView;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCountdownTimerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCountdownTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the root is attached by addView afterwards,
    // so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_dashboard_countdown_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCountdownTimerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so after a break it holds the missing view's ID; e.g.
    // with the first six views present and secondTextView absent, the message names
    // secondTextView.
    missingId: {
      id = R.id.dayTextView;
      TextView dayTextView = ViewBindings.findChildViewById(rootView, id);
      if (dayTextView == null) {
        break missingId;
      }

      id = R.id.daysNumberTextView;
      TextView daysNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (daysNumberTextView == null) {
        break missingId;
      }

      id = R.id.hourTextView;
      TextView hourTextView = ViewBindings.findChildViewById(rootView, id);
      if (hourTextView == null) {
        break missingId;
      }

      id = R.id.hoursNumberTextView;
      TextView hoursNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (hoursNumberTextView == null) {
        break missingId;
      }

      id = R.id.minuteTextView;
      TextView minuteTextView = ViewBindings.findChildViewById(rootView, id);
      if (minuteTextView == null) {
        break missingId;
      }

      id = R.id.minutesNumberTextView;
      TextView minutesNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (minutesNumberTextView == null) {
        break missingId;
      }

      id = R.id.secondTextView;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.secondsNumberTextView;
      TextView secondsNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondsNumberTextView == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other type would
      // throw ClassCastException.
      return new ItemDashboardCountdownTimerBinding((ConstraintLayout) rootView, dayTextView,
          daysNumberTextView, hourTextView, hoursNumberTextView, minuteTextView,
          minutesNumberTextView, secondTextView, secondsNumberTextView, textViewTitle);
    }
    // getResourceName gives the full package:type/entry name of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
