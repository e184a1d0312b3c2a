package com.teltelio.app.storystatussaver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.teltelio.app.storystatussaver.Adapters.PageAdapter2;
import com.teltelio.app.storystatussaver.Adapters.PagerAdapter;

/**
 * The start: tabs for the Images, Videos and Saved pages of the app that myString names, and an
 * options menu that chooses WhatsApp or WhatsApp Business.
 */
public class StorySaverActivity extends BaseActivity {

  /**
   * "WhatsApp" or "WhatsApp Business": whose statuses are listed and where shares go.
   */
  public static String myString = "WhatsApp";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gradient_bg));
    // The title reads myString, which the menu sets before this screen is made.
    getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + myString + " - Status Saver </font>"));
    getWindow().setStatusBarColor(getResources().getColor(R.color.story));

    TabLayout tabLayout = findViewById(R.id.tabLayout);
    ViewPager viewPager = findViewById(R.id.viewPager);
    // Only this exact name picks PageAdapter2; any other value, the default included, gives the
    // WhatsApp pages.
    if (myString.equals("WhatsApp Business")) {
      // The page count is taken from the tabs in the layout, so tabs and pages stay equal.
      viewPager.setAdapter(new PageAdapter2(getSupportFragmentManager(), tabLayout.getTabCount()));
    } else {
      viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
    }
    // These two listeners keep tabs and pages in step both ways.
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

    // Only read is checked, but read and write are asked for together under request code 1.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The lists were read before the grant: build them again.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      recreate();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // The titles must match the names compared in onCreate, since the chosen title becomes
    // myString.
    menu.add(R.string.whatsapp);
    menu.add(R.string.whatsapp_business);
    return true;
  }

  /**
   * The item's title is the app's name. A new screen is opened, since the pager would keep the
   * other app's fragments.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // myString is static, so the choice reaches the new screen and lasts while the process does.
    myString = item.getTitle().toString();
    startActivity(new Intent(this, StorySaverActivity.class));
    finish();
    return true;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }
}
