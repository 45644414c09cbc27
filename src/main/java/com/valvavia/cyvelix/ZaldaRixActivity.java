/*
 * Opens a chat layout looked up by resource name at runtime and, when a ChatActivityUIConfig is
 * set, applies its title visibility, size, colour and title bar background; if the layout is not
 * found, a toast names it instead.
 */
package com.valvavia.cyvelix;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvelix.config.CYVELIXActivityUIConfig;
import com.cyvelix.config.ChatActivityUIConfig;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.Utils;

/**
 * Stand-in for the SDK's chat screen, whose chat protocol is not in the tree: the SDK's base screen
 * showing kf5_activity_chat with its title bar styled by ChatActivityUIConfig (在线客服界面).
 */
public class ZaldaRixActivity extends BaseActivity {

    private static final String LAYOUT_NAME = "kf5_activity_chat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since the window refuses feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ResourceIDFinder.init(activity);
        int layoutID = ResourceIDFinder.getResLayoutID(LAYOUT_NAME);
        // Only a positive id is treated as found.
        if (layoutID > 0) {
            setContentView(layoutID);
            TextView tvTitle = (TextView) findViewById(ResourceIDFinder.getResIdID("kf5_title"));
            ChatActivityUIConfig uiConfig = CYVELIXActivityUIConfig.getChatActivityUIConfig();
            if (uiConfig != null) {
                // INVISIBLE rather than GONE, so a hidden title still keeps its space in the bar.
                tvTitle.setVisibility(uiConfig.isTvTitleVisible() ? View.VISIBLE : View.INVISIBLE);
                tvTitle.setTextSize(uiConfig.getTvTitleTextSize());
                tvTitle.setTextColor(uiConfig.getTvTitileTextColor());
                findViewById(ResourceIDFinder.getResIdID("kf5_title_layout")).setBackgroundColor(uiConfig.getTitleBarBackground());
            }
        } else {
            Utils.showMessageToast(activity, "名为：" + LAYOUT_NAME + "的布局文件不存在!\n亲检查您的代码");
        }
    }
}
