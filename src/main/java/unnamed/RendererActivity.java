package unnamed;

import android.content.Intent;

/**
 * A renderer screen for one item, with its handler of the type given: show(url) gets the URL in
 * "param_metadata_url" of the intent it starts with (showItem(getIntent()) in onCreate) and of
 * each new intent.
 */
public abstract class RendererActivity extends BaseActivity {
    public final MessageDispatchHandler handler;

    protected RendererActivity(int handlerType) {
        handler = new MessageDispatchHandler(handlerType, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showItem(intent);
    }

    /** An intent without the URL changes nothing. */
    protected void showItem(Intent intent) {
        String url = intent.getStringExtra("param_metadata_url");
        if (url != null) {
            show(url);
        }
    }

    protected abstract void show(String url);

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
