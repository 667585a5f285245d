package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's activities. A layout given to the constructor is set as the content view in
 * onCreate; a value that is no resource id (VideoActivity passes 1) sets none.
 */
public class BaseActivity extends AppCompatActivity {
    public final String tag = getClass().getSimpleName();

    public BaseActivity() {
        super();
    }

    public BaseActivity(int contentLayoutId) {
        super((contentLayoutId >>> 24) == 0x7f ? contentLayoutId : 0);
    }
}
