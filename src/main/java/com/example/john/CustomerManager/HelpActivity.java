/*
 * Shows the bundled help page in a WebView, scrolled to the section whose anchor name arrives in
 * the launching intent's "Url" extra.
 */
package com.example.john.CustomerManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.ManagementSoftware.MinistryManagerAdv1.R;

public class HelpActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		String url = "file:///android_asset/www/Help.html";
		Intent intent = getIntent();
		String topic = (String) intent.getSerializableExtra("Url");
		// A missing extra gives a null topic, so the URL ends in "#null".
		url = url + '#' + topic;
		webView = (WebView) findViewById(R.id.webViewHelp);
		webView.loadUrl(url);
	}
}
