/*
 * A LinearLayout that inflates a horizontal RecyclerView of suggestion buttons. Its inner adapter
 * shows one button per string. Tapping a button copies that string into the business-partner or
 * reason input of the TaxBookCategorizationActivity passed as listener and stores it in that
 * activity's session. It then moves focus to the next input, choosing the field by which of the
 * activity's two suggestion views this one is.
 */
package com.cyvilio.native_tanktaler_android.view.util.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvilio.native_tanktaler_android.R;
import com.cyvilio.native_tanktaler_android.view.tax_book.TaxBookCategorizationActivity;

public class AutoSuggestionView extends LinearLayout {
  public RecyclerView recyclerView;

  /**
   * Declares no methods; the click handler casts the listener to TaxBookCategorizationActivity, so
   * any other implementation throws ClassCastException on a tap.
   */
  public interface IAutoSuggestionViewListener {
  }

  public AutoSuggestionView(final Context p_context, @Nullable final AttributeSet p_attrs) {
    super(p_context, p_attrs);

    // Inflated without a parent, so root layout attributes from the file are not applied; addView
    // then gives it default layout params.
    final View mSuggestionLayout = inflate(getContext(), com.cyvilio.native_tanktaler_android.R.layout.auto_suggestion_view, null);
    addView(mSuggestionLayout);

    // set up the RecyclerView
    final LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    recyclerView = mSuggestionLayout.findViewById(R.id.suggestionsRecyclerView);
    // Tells the RecyclerView that changes to the adapter's items do not change its own size.
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(horizontalLayoutManager);
  }

  /**
   * An inner class, so each adapter is tied to one AutoSuggestionView instance, which the click
   * handler compares with the activity's views.
   */
  public class AutoSuggestionViewAdapter extends RecyclerView.Adapter {

    public final IAutoSuggestionViewListener listener;
    public final String[] suggestions;

    public class ViewHolder extends RecyclerView.ViewHolder {
      public Button button;

      // constructor
      public ViewHolder(final Button button) {
        super(button);
        this.button = button;
      }
    }

    public AutoSuggestionViewAdapter(final String[] suggestions, final IAutoSuggestionViewListener listener) {
      this.suggestions = suggestions;
      this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      // The root of the holder layout must be a Button, or this cast throws.
      final Button b = (Button) LayoutInflater.from(parent.getContext()).inflate(R.layout.auto_suggestion_view_holder, parent, false);
      return new ViewHolder(b);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
      final ViewHolder viewHolder = (ViewHolder) holder;
      viewHolder.button.setText(suggestions[position]);
      // A fresh listener on every bind replaces the one a recycled holder had before.
      viewHolder.button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          // The position is read at tap time instead of captured at bind time, so it follows later
          // changes to the adapter.
          final int pos = viewHolder.getAdapterPosition();
          final IAutoSuggestionViewListener listener = AutoSuggestionViewAdapter.this.listener;
          final String suggestion = suggestions[pos];

          final AutoSuggestionView asView = AutoSuggestionView.this;
          final TaxBookCategorizationActivity categorizationActivity = (TaxBookCategorizationActivity) listener;
          // View.equals is identity here; if this view is neither of the activity's suggestion
          // views, the tap does nothing.
          if (asView.equals(categorizationActivity.businessSuggestionsView)) {
            categorizationActivity.businessPartnerInput.setText(suggestion);
            categorizationActivity.session.setBusinessPartner(suggestion);

            // Focus moves on down the form: business partner to reason, reason to comment.
            categorizationActivity.reasonInput.requestFocus();
          } else if (asView.equals(categorizationActivity.reasonSuggestionsView)) {
            categorizationActivity.reasonInput.setText(suggestion);
            categorizationActivity.session.setReason(suggestion);

            categorizationActivity.commentInput.requestFocus();
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return suggestions.length;
    }
  }
}
