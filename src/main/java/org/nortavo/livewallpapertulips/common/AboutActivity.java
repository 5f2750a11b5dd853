package org.nortavo.livewallpapertulips.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * About screen: the web site, the full version's store page and sharing through social apps.
 */
public abstract class AboutActivity extends Activity {

    protected abstract Boolean isFullVersion();

    protected abstract String getFullVersionPackageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setTitle(R.string.about_title);
        if (isFullVersion()) {
            findViewById(R.id.btnFullVersion).setVisibility(View.GONE);
        }
    }

    public void openWebSite(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_url))));
    }

    public void openFullVersion(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getFullVersionPackageName())));
    }

    /**
     * Shares the app through the network's app named by the view's tag, or the general chooser
     * when that app is missing.
     */
    public void share(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        try {
            startActivity(new Intent(intent).setPackage((String) view.getTag()));
        } catch (ActivityNotFoundException e) {
            startActivity(Intent.createChooser(intent, getString(R.string.setting_share)));
        }
    }
}
