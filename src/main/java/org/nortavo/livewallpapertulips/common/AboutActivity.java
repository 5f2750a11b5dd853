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
public abstract class AboutActivity extends Activity implements View.OnClickListener {

    protected abstract Boolean isFullVersion();

    protected abstract String getFullVersionPackageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setTitle(R.string.about_title);

        findViewById(R.id.btnWebSite).setOnClickListener(this);
        findViewById(R.id.imgTwitter).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgPlus).setOnClickListener(this);
        View fullVersion = findViewById(R.id.btnFullVersion);
        if (isFullVersion()) {
            fullVersion.setVisibility(View.GONE);
        } else {
            fullVersion.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnWebSite) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.site_url))));
        } else if (id == R.id.btnFullVersion) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getFullVersionPackageName())));
        } else if (id == R.id.imgTwitter) {
            share("com.twitter.android");
        } else if (id == R.id.imgFacebook) {
            share("com.facebook.katana");
        } else if (id == R.id.imgPlus) {
            share("com.google.android.apps.plus");
        }
    }

    /**
     * Shares the app through the given network's app, or the general chooser when it is missing.
     */
    private void share(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
        try {
            startActivity(new Intent(intent).setPackage(packageName));
        } catch (ActivityNotFoundException e) {
            startActivity(Intent.createChooser(intent, getString(R.string.setting_share)));
        }
    }
}
