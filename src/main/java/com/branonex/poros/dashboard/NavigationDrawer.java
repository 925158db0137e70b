package com.branonex.poros.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.branonex.poros.R;
import com.branonex.poros.autotrack_test.AutoTrackTestActivity;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.bean.TaskModuleConfig;
import com.branonex.poros.expense.ExpenseActivity;
import com.branonex.poros.home.MainActivityUFO;
import com.branonex.poros.mis.MonthlyAttendanceMISActivity;
import com.branonex.poros.team_leave.TeamLeaveActivity;
import com.branonex.poros.test.MyAttendanceActivity;
import com.branonex.poros.test.TeamAttendanceActivity;
import com.branonex.poros.utils.SharedObjects;
import com.branonex.poros.wheres_my_hero.WheresMyHeroActivity;
import com.google.android.material.navigation.NavigationView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of the screens that carry the drawer (R.id.drawer_layout with R.id.navigationView): opens
 * the screen of the chosen item and shows each item only to the users it is meant for.
 */
public class NavigationDrawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NavigationView navigationView = findViewById(R.id.navigationView);
        LoginBean.Result user = new SharedObjects(this).getUserInfo();
        if (navigationView != null && user != null) {
            Menu menu = navigationView.getMenu();
            menu.setGroupVisible(R.id.group_manager, "1".equals(user.getIs_manager()) || "1".equals(user.getIs_admin()));
            menu.setGroupVisible(R.id.group_admin, "1".equals(user.getIs_admin()));
            TaskModuleConfig config = new SharedObjects(this).getTaskModuleConfig();
            menu.setGroupVisible(R.id.group_task_module, config != null && "1".equals(config.getStms_module()));
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null && drawer.isDrawerOpen(0)) {
            drawer.closeDrawer(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) drawer.closeDrawer(0);

        Class<?> screen = null;
        switch (item.getItemId()) {
            case R.id.nav_home:
                screen = MainActivityUFO.class;
                break;
            case R.id.nav_ar:
                screen = com.branonex.poros.leave.ApplyARLeaveActivity.class;
                break;
            case R.id.nav_compoff_history:
                screen = com.branonex.poros.comp_off.CompOffHistoryActivity.class;
                break;
            case R.id.nav_ot_history:
                screen = com.branonex.poros.overtime.OvertimeHistoryActivity.class;
                break;
            case R.id.nav_expense:
                screen = ExpenseActivity.class;
                break;
            case R.id.nav_wheres_my_hero:
                screen = WheresMyHeroActivity.class;
                break;
            case R.id.nav_auto_track_test:
                screen = AutoTrackTestActivity.class;
                break;
            case R.id.nav_team_leave:
                screen = TeamLeaveActivity.class;
                break;
            case R.id.nav_dashboard_summary:
                screen = DashboardSummaryActivity.class;
                break;
            case R.id.nav_mis:
                screen = MonthlyAttendanceMISActivity.class;
                break;
            case R.id.nav_my_attendance:
                screen = MyAttendanceActivity.class;
                break;
            case R.id.nav_team_attendance:
                screen = TeamAttendanceActivity.class;
                break;
            case R.id.nav_project:
                screen = com.branonex.poros.project.ProjectActivity.class;
                break;
            case R.id.nav_task:
                screen = com.branonex.poros.task.StaffTaskActivity.class;
                break;
            case R.id.nav_send_notification:
                screen = com.branonex.poros.notification.SendNotificationActivity.class;
                break;
            case R.id.nav_logout:
                new SharedObjects(this).removeAllPreferenceOnLogout(this);
                return true;
        }
        if (screen != null && screen != getClass()) {
            Intent intent = new Intent(this, screen);
            if (screen == MainActivityUFO.class) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return true;
    }
}
