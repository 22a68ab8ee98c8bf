/*
 * Routes a button click either to the main events filter panel or to the warnings panel. For the
 * warnings panel, every subscribed listener receives the warning sub-filter at index, and the
 * panel is then hidden.
 */
package listeners;

import android.view.View;

import com.cyvilio.native_tanktaler_android.view.events.filter.main.FilterEventsPanel;
import com.cyvilio.native_tanktaler_android.view.events.filter.warnings.FilterWarningsPanel;

/** Buttons of the main filter panel and of the warnings panel (index = warning sub-filter). */
public final class FilterEventsClickListener implements View.OnClickListener {

    private final Object panel;
    private final int index;

    public FilterEventsClickListener(Object panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (panel instanceof FilterEventsPanel) {
            FilterEventsPanel.onFilterButtonClicked((FilterEventsPanel) panel, view);
            return;
        }
        // Any panel that is not a FilterEventsPanel is treated as the warnings panel. index must
        // be a valid ordinal of WarningSubFilterType, or values()[index] throws on click.
        final FilterWarningsPanel warningsPanel = (FilterWarningsPanel) panel;
        for (final Object listener : warningsPanel.listeners) {
            ((FilterWarningsPanel.OnSelectListener) listener).onSubFilterSelected(FilterWarningsPanel.WarningSubFilterType.values()[index]);
        }
        // Hidden only after every listener has received the selection.
        warningsPanel.setVisibility(View.GONE);
    }
}
