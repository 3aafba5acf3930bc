/*
 * Wraps the search box of the subscription search. The keyboard's search action and the search
 * button both run the same step, which passes the trimmed text to the SearchCallback set last.
 * Without a callback nothing happens. The view takes no data, so bindView does nothing.
 */
package net.duohuo.magappx.subscription.dataview;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import net.duohuo.core.dataview.DataView;
import net.duohuo.magapp.R;

/** The search box: the keyboard's search action or the button hands the text to the callback. */
public class SubscriptionSearchDataview extends DataView<String> {
    private final EditText editText;
    private SearchCallback searchCallback;

    public interface SearchCallback {
        void onSearch(String key);
    }

    public SubscriptionSearchDataview(Context context) {
        super(context);
        setView(LayoutInflater.from(context).inflate(R.layout.view_subscription_search, null));
        editText = getRootView().findViewById(R.id.search_edit);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so the keyboard's default handling still runs;
                // a search action is consumed.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
                search();
                return true;
            }
        });
        getRootView().findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        // The text is trimmed, so " news " searches "news", and blank input arrives as an empty
        // string, not null.
        if (searchCallback != null) searchCallback.onSearch(editText.getText().toString().trim());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    public void bindView(String text) {
    }
}
