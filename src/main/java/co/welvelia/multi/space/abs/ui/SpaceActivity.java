/*
 * Base activity that applies the language saved in LanguagePrefs by swapping the base context for
 * one built from a copied configuration with that locale; getActivity simply hands back this
 * instance.
 */
package co.welvelia.multi.space.abs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import co.welvelia.multi.space.utils.LanguagePrefs;

import java.util.Locale;

public abstract class SpaceActivity extends AppCompatActivity {

  @Override
  protected void attachBaseContext(Context newBase) {
    String localCode = LanguagePrefs.getLanguage();
    // Skipped when no language is saved or it already matches the default locale's language, so
    // the original context passes through untouched.
    if (!TextUtils.isEmpty(localCode) && !localCode.equals(Locale.getDefault().getLanguage())) {
      Locale locale = new Locale(localCode);
      Resources res = newBase.getResources();
      Configuration newConfig = new Configuration(res.getConfiguration());
      newConfig.setLocale(locale);
      super.attachBaseContext(newBase.createConfigurationContext(newConfig));
    } else {
      super.attachBaseContext(newBase);
    }
  }

  public Activity getActivity() {
    return this;
  }
}
