/*
 * Walks the user through two grants on a two-page ViewPager: the READ_PHONE_STATE runtime
 * permission on the first page, and usage-stats access, set in the system settings, on the second.
 * onResume checks both grants again each time the activity returns to the front. Once both hold,
 * it opens MainActivity and finishes; with only the phone permission it moves the pager to the
 * second page. The phone request's result comes back to the activity's onRequestPermissionsResult
 * under PHONE_REQ_CODE. The usage page watches the app op so it can bring this activity back to
 * the front once access is allowed.
 */
package com.teldenex.unified.ui.activites;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortaro.mylime.android.R;
import com.teldenex.unified.global.LocalyticsEvents;

public class AppsUsageSetupActivity extends FragmentActivity
{
   /**
    * Shared by PhonePermissionFragment's request and the activity's result handler. The fragment
    * hands its Activity to ActivityCompat, so the result arrives at the activity, not the
    * fragment.
    */
   static final int PHONE_REQ_CODE = 79;
   private ViewPager viewPager;

   private PagerAdapter pagerAdapter;

   private boolean hasPhonePermission(Context context)
   {
      int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);

      return (result == PackageManager.PERMISSION_GRANTED);
   }

   private boolean hasUsageAccess(Context context)
   {
      // Usage access is an app op, not a runtime permission, so it is read through AppOpsManager
      // for this process's uid and package. checkOpNoThrow reports a mode instead of throwing.
      AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);

      int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
         context.getPackageName());

      // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED or MODE_ERRORED all read as not
      // granted.
      return mode == AppOpsManager.MODE_ALLOWED;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_apps_usage_setup);

      viewPager = (ViewPager) findViewById(R.id.pager);
      // Page 0 asks for the phone permission and page 1 for usage access, as
      // ScreenSlidePagerAdapter orders them.
      pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
      viewPager.setAdapter(pagerAdapter);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
   {
      if (requestCode == PHONE_REQ_CODE)
      {
         boolean permissionGranted = grantResults.length > 0;
         // One denied entry fails the whole request. An empty grantResults, from an interrupted
         // request, counts as not granted.
         for (int result : grantResults)
         {
            if (result == PackageManager.PERMISSION_DENIED)
            {
               permissionGranted = false;
            }
         }

         LocalyticsEvents.getInstance()
            .trackPermission("phone", permissionGranted);

         // Granted with usage access already on: finish. Granted without it: move to the usage
         // page. Denied: finish and leave setup.
         if (permissionGranted)
         {
            if (hasUsageAccess(this))
            {
               finish();
            }
            else
            {
               viewPager.setCurrentItem(1);
            }
         }
         else
         {
            finish();
         }
      }
   }

   @Override
   protected void onResume()
   {
      super.onResume();

      // Runs each time the activity returns to the front, including the return from the
      // usage-access settings screen.
      boolean hasPhonePermission = hasPhonePermission(this);
      boolean hasUsageAccess = hasUsageAccess(this);

      if (hasPhonePermission && hasUsageAccess)
      {
         // Both grants are held, so control passes to MainActivity and this setup screen is
         // dropped.
         Intent intent = new Intent(this, MainActivity.class);
         intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
         startActivity(intent);
         finish();
      }

      // Not an else branch, so it also runs after finish() above, which does not end this method.
      // With only the phone permission, the user lands on the usage page.
      if (hasPhonePermission)
      {
         viewPager.setCurrentItem(1);
      }
   }

   /**
    * First page; its okay button raises the system phone-permission dialog.
    */
   public static class PhonePermissionFragment extends Fragment
   {
      @Nullable
      @Override
      public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
      {
         ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_apps_usage_setup_phone, container, false);

         rootView.findViewById(R.id.okay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               requestPhonePermission();
            }
         });

         return rootView;
      }

      private void requestPhonePermission()
      {
         // The cast needs the fragment to be attached to an Activity. The answer is delivered to
         // AppsUsageSetupActivity.onRequestPermissionsResult under PHONE_REQ_CODE.
         ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_REQ_CODE);
      }

   }


   /**
    * Second page. Okay opens usage-access settings and starts watching the op; cancel finishes the
    * whole activity.
    */
   public static class UsageAccessFragment extends Fragment
   {
      /**
       * The watcher registered by the latest settings visit, kept so it can be unregistered before
       * a new one replaces it, and in onDestroy.
       */
      private AppOpsManager.OnOpChangedListener opChangedListener;

      @Nullable
      @Override
      public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
      {
         ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_apps_usage_setup_usage, container, false);

         rootView.findViewById(R.id.okay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openUsageAccessSettings();
            }
         });

         rootView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().finish();
            }
         });

         return rootView;
      }

      private void openUsageAccessSettings()
      {
         Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
         startActivity(intent);

         // Bring this screen back once usage access has been granted
         final AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
         // Drops the watcher from an earlier tap, so repeated taps leave a single registered
         // listener.
         if (opChangedListener != null)
         {
            appOpsManager.stopWatchingMode(opChangedListener);
         }
         opChangedListener = new AppOpsManager.OnOpChangedListener()
         {
            @Override
            public void onOpChanged(String op, String packageName)
            {
               // The callback can come after the fragment is detached; with no activity there is
               // nothing to bring forward.
               Activity activity = getActivity();
               if (activity == null)
               {
                  return;
               }
               // The callback only says the op changed, so the mode is read again. Any change that
               // does not end in MODE_ALLOWED, such as revocation, is ignored.
               int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                  android.os.Process.myUid(), activity.getApplicationContext().getPackageName());

               if (mode != AppOpsManager.MODE_ALLOWED)
               {
                  return;
               }

               Intent intent = new Intent(activity, AppsUsageSetupActivity.class);
               // Brings the existing activity forward, and its onResume then checks both grants
               // again.
               intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
               activity.startActivity(intent);
            }
         };
         appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getContext().getPackageName(), opChangedListener);
      }

      @Override
      public void onDestroy()
      {
         // Unregisters the watcher so op changes no longer call back into this destroyed fragment.
         if (opChangedListener != null)
         {
            AppOpsManager appOpsManager = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
            appOpsManager.stopWatchingMode(opChangedListener);
            opChangedListener = null;
         }
         super.onDestroy();
      }
   }

   /**
    * Exactly two pages; any position other than 0 gives the usage page. getItem builds a new
    * fragment on each call, and the fragment manager keeps and restores them.
    */
   private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter
   {
      public ScreenSlidePagerAdapter(FragmentManager fm)
      {
         super(fm);
      }

      @Override
      public Fragment getItem(int position)
      {
         if (position == 0)
         {
            return new PhonePermissionFragment();
         }
         else
         {
            return new UsageAccessFragment();
         }
      }

      @Override
      public int getCount()
      {
         return 2;
      }
   }
}
