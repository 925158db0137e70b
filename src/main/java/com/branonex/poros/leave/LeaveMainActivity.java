/*
 * Shows a leave screen with totals of used and available leave, a per-type leave list and a
 * six-week month grid marked with events, and opens the apply-leave screen for a chosen day.
 * onCreate builds the views and, if a network is present, starts two independent requests: one for
 * leave balances, which fills the totals and the list, and one for the shown month's events. Event
 * replies are spread into one entry per day in arrCalendarEventsTemp, which setUpCalendarAdapter
 * reads to build the 42 grid cells. The shared cal holds the shown month; the previous and next
 * buttons move it, update monthYear and fetch that month's events again, and each event reply
 * rebuilds the grid and binds those buttons again.
 */
package com.branonex.poros.leave;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.branonex.poros.R;
import com.branonex.poros.bean.CalendarEventsBean;
import com.branonex.poros.bean.LeaveBalanceBean;
import com.branonex.poros.bean.LoginBean;
import com.branonex.poros.dashboard.NavigationDrawer;
import com.branonex.poros.my_calendar.CalendarBean;
import com.branonex.poros.my_calendar.CalendarRecyclerAdapter;
import com.branonex.poros.retrofit.RestClient;
import com.branonex.poros.utils.AppConstants;
import com.branonex.poros.utils.SharedObjects;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LeaveMainActivity extends NavigationDrawer implements View.OnClickListener
{
    Toolbar toolbar;
    private NavigationView navigationView;
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    TextView txtUserName;
    SharedObjects sharedObjects;
    TextView txtUserEmail;
    private TextView txtUsed, txtAvailable;
    private Button btnApplyLeave;
    RecyclerView rvCalendar;
    ImageView previousButton, nextButton;
    TextView currentDate;

    /**
     * Six weeks of seven days, so the grid has 42 cells whatever weekday the month starts on and
     * however many days it has.
     */
    private final static int MAX_CALENDAR_COLUMN = 42;

    /**
     * Filled from the balance reply; setLeaveAdapter shows it only when it has entries.
     */
    ArrayList<LeaveBalanceBean.Result> arrLeaveBalance = new ArrayList<>();

    private RecyclerView rvLeaveDetail;
    private ProgressDialog progressDialog;
    LoginBean.Result loginInfo;

    LeaveBalanceAdapter leaveBalanceAdapter;

    /**
     * Gives the label text and the month value sent to the events request, as the full English
     * month name and four-digit year.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    /**
     * The month on show; the grid walks a clone of it, while the month buttons change this
     * instance in place.
     */
    private Calendar cal = Calendar.getInstance(Locale.ENGLISH);
    ArrayList<CalendarBean> arrCalendar = new ArrayList<>();

    /**
     * Events as the server sends them, each possibly spanning several days.
     */
    ArrayList<CalendarEventsBean.Result> arrCalendarEvents = new ArrayList<>();
    /**
     * The per-day form of arrCalendarEvents, one entry per day with its start moved to that day;
     * checkDate searches this list.
     */
    ArrayList<CalendarEventsBean.Result> arrCalendarEventsTemp = new ArrayList<>();

    /**
     * Set by a tap or long press on a grid cell and empty until then, in which case the apply
     * button falls back to today's date.
     */
    private String selectedDate;

    /**
     * Also posted as the date of the events request, so it has to be updated before
     * getCalendarEvents runs.
     */
    String monthYear = "";

    CalendarRecyclerAdapter mAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context with ViewPump so its interceptors apply to the views this screen
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setLayout must run first because it sets the content view that the lookups in initView
        // depend on.
        setLayout();

        initView();

        // Reset here so the screen opens on the current month.
        formatter = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        cal = Calendar.getInstance(Locale.ENGLISH);
        monthYear = formatter.format(cal.getTime());
        currentDate.setText(monthYear);

        // The two requests run in parallel and neither waits for the other; only the balance
        // request shows the progress dialog. The month buttons get their listeners only from an
        // events reply, so without a network they do nothing.
        if (SharedObjects.isNetworkConnected(LeaveMainActivity.this)) {
            getLeaveBalance();
            getCalendarEvents();
        }else {
            SharedObjects.showAlertDialog(LeaveMainActivity.this,
                    getString(R.string.err_internet_title), getString(R.string.err_internet));
        }
    }

    private void setPreviousButtonClickEvent() {

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stepping back from January rolls the year back too, since Calendar.add adjusts
                // larger fields. The label changes at once, while the grid stays on the old month
                // until the reply arrives and rebuilds it.
                cal.add(Calendar.MONTH, -1);
                monthYear = formatter.format(cal.getTime());
                currentDate.setText(monthYear);
                getCalendarEvents();
            }
        });
    }

    private void setNextButtonClickEvent() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same as the previous button, one month forward; December plus one gives January
                // of the next year.
                cal.add(Calendar.MONTH, 1);
                monthYear = formatter.format(cal.getTime());
                currentDate.setText(monthYear);
                getCalendarEvents();
            }
        });
    }

    private void setUpCalendarAdapter() {

        // A fresh list on each rebuild, so the new adapter does not share cells with the old one.
        arrCalendar = new ArrayList<>();
        // Cloned so walking day by day does not move the shown month held in cal.
        Calendar monthCalendar = (Calendar) cal.clone();
        // determine the cell for current month's beginning
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so this counts the cells before the
        // first day in a Sunday-first row; a month starting on a Wednesday gives 4 - 1 = 3, and
        // the grid starts on the Sunday three days earlier.
        int monthBeginningCell = monthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        // move calendar backwards to the beginning of the week
        monthCalendar.add(Calendar.DAY_OF_MONTH, -monthBeginningCell);

        // fill cells
        while (arrCalendar.size() < MAX_CALENDAR_COLUMN) {

            // Both strings use the same pattern, so a cell is matched against today and against
            // event starts by text.
            String displayDate = getDate(AppConstants.DATE_FORMAT, monthCalendar);
            String todayDate = getDate(AppConstants.DATE_FORMAT, Calendar.getInstance(Locale.ENGLISH));

            CalendarBean bean = new CalendarBean();

            // With any events for the month, each cell takes the title and color of the first
            // matching day entry and no cell is marked as today; with none, only the today mark is
            // set and no text color is given.
            if (arrCalendarEventsTemp.size() > 0){
                CalendarEventsBean.Result checkResult = checkDate(displayDate);
                if (checkResult != null){

                    bean.setToday(false);
                    bean.setDate(monthCalendar.getTime());
                    bean.setStrDate(getDate(AppConstants.DATE_FORMAT, monthCalendar));
                    bean.setAttendance(checkResult.getTitle());
                    // The event's background color string is passed on as the cell's text color.
                    bean.setTextColor(checkResult.getBackgroundColor());

                    arrCalendar.add(bean);
                    monthCalendar.add(Calendar.DATE, 1);
                }else {
                    bean.setToday(false);
                    bean.setDate(monthCalendar.getTime());
                    bean.setStrDate(getDate(AppConstants.DATE_FORMAT, monthCalendar));
                    bean.setAttendance("");
                    bean.setTextColor("");

                    arrCalendar.add(bean);
                    monthCalendar.add(Calendar.DATE, 1);
                }
            }else {
                // Today is found by text, so it can also be marked when it falls in the leading or
                // trailing days of a neighbouring month within the 42 cells.
                if (displayDate.equals(todayDate)) {

                    bean.setToday(true);
                    bean.setDate(monthCalendar.getTime());
                    bean.setStrDate(getDate(AppConstants.DATE_FORMAT, monthCalendar));
                    bean.setAttendance("");

                    arrCalendar.add(bean);
                    monthCalendar.add(Calendar.DATE, 1);
                } else {
                    bean.setToday(false);
                    bean.setDate(monthCalendar.getTime());
                    bean.setStrDate(getDate(AppConstants.DATE_FORMAT, monthCalendar));
                    bean.setAttendance("");

                    arrCalendar.add(bean);
                    monthCalendar.add(Calendar.DATE, 1);
                }
            }

        }

        // Read again from cal so the label matches the grid just built.
        monthYear = formatter.format(cal.getTime());
        currentDate.setText(monthYear);

        // A new adapter is made on each rebuild, which is why both listeners are attached to it
        // again below.
        mAdapter = new CalendarRecyclerAdapter(cal, arrCalendar, LeaveMainActivity.this);
        rvCalendar.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new CalendarRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, CalendarBean calendarBean) {

                Calendar c = Calendar.getInstance();
                c.setTime(calendarBean.getDate());
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH) + 1;
                int mYear = c.get(Calendar.YEAR);

                // Calendar months are 0 to 11, hence the plus one; year, month and day are joined
                // with hyphens.
                selectedDate = "" + mYear + "-" + SharedObjects.pad(mMonth) + "-" + SharedObjects.pad(mDay);
            }
        });

        mAdapter.setOnItemLongClickListener(new CalendarRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClickListener(int position, CalendarBean calendarBean) {

                Calendar c = Calendar.getInstance();
                c.setTime(calendarBean.getDate());
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH) + 1;
                int mYear = c.get(Calendar.YEAR);

                // Same as a tap, then the apply screen opens at once with that day.
                selectedDate = "" + mYear + "-" + SharedObjects.pad(mMonth) + "-" + SharedObjects.pad(mDay);

                Intent myIntent = new Intent(LeaveMainActivity.this, ApplyLeaveActivity.class);
                myIntent.putExtra("selectedDate", selectedDate);
                startActivity(myIntent);
            }
        });
    }

    /**
     * Returns whole days from date1 to date2, truncated toward zero: a start at 10:00 and an end
     * at 09:00 the next day are 23 hours apart and give 0, and an end before the start gives zero
     * or a negative value.
     */
    public int dateDifference(Date date1, Date date2){

        long diff = date2.getTime() - date1.getTime();

        long seconds = diff / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        long days = hours / 24;

        return (int) days;
    }

    /**
     * Scans the per-day list in order and returns the first entry whose start, reformatted to
     * DATE_FORMAT, equals the cell text ignoring case, or null when none does; with two entries on
     * one day only the earlier one is shown.
     */
    public CalendarEventsBean.Result checkDate(String date){

        for (int i = 0; i < arrCalendarEventsTemp.size(); i++) {

            String startDate = SharedObjects.convertDateFormat(arrCalendarEventsTemp
                    .get(i).getStart(), AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT);

            if (startDate.equalsIgnoreCase(date)){

                return arrCalendarEventsTemp.get(i);
            }
        }

        return null;
    }

    /**
     * Lists every day from the first date to the second, both included, by stepping one day at a
     * time; equal dates give one entry and a second date before the first gives an empty list.
     */
    private static List<Date> getDates(String dateString1, String dateString2) {
        ArrayList<Date> dates = new ArrayList<>();

        SimpleDateFormat date_format = new SimpleDateFormat(AppConstants.DATE_FORMAT);

        Date date1 = null;
        Date date2 = null;

        try {
            date1 = date_format.parse(dateString1);
            date2 = date_format.parse(dateString2);

        }catch (ParseException e){
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        while(!cal1.after(cal2)) {
            dates.add(cal1.getTime());
            cal1.add(Calendar.DATE, 1);
        }

        return dates;
    }

    /**
     * Formats with the given pattern in the device's default locale, unlike the English formatter
     * used for the label; the parameter cal hides the field of the same name.
     */
    public String getDate(String format, Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(cal.getTime());
    }

    /**
     * Shows the progress dialog, which both callbacks dismiss before doing anything else.
     */
    private void getLeaveBalance(){
        showProgressDialog();

        Call<JsonElement> call = RestClient.get().getLeaveBalance(loginInfo.getEmpl_id());
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try
                {
                    Log.e("Leave bal: ", String.valueOf(response.body()));

                    dismissProgressDialog();

                    if (response.isSuccessful()) {

                        // The body is read twice: first as a plain JSON object to get the status,
                        // then by Gson into the bean.
                        JSONObject job = new JSONObject(response.body().toString());

                        // Status "1" is success, "2" ends the login session, and any other value
                        // shows the server's message with zeroed totals.
                        if (job.getString("status").equals("1")) {

                            Gson gson = new Gson();
                            LeaveBalanceBean leaveBalanceBean = gson.fromJson(response.body().toString(), LeaveBalanceBean.class);
                            if (leaveBalanceBean.getResult() != null) {
                                arrLeaveBalance = new ArrayList<>();
                                arrLeaveBalance = leaveBalanceBean.getResult();

                                // Only positive values are added, so balances of 2, -1 and 3.5 sum
                                // to 5.5; a value that is not a number throws and ends the handler
                                // in the catch below.
                                float total = 0;
                                float used = 0;
                                for (int i = 0; i < arrLeaveBalance.size(); i++){
                                    if(Float.parseFloat(arrLeaveBalance.get(i).getLeave_balance()) > 0){
                                        total = total + Float.parseFloat(arrLeaveBalance.get(i).getLeave_balance());
                                    }
                                    if (Float.parseFloat(arrLeaveBalance.get(i).getLeave_used()) > 0) {
                                        used = used + Float.parseFloat(arrLeaveBalance.get(i).getLeave_used());
                                    }
                                }

                                // A float sum prints with a decimal part, such as 5.0, so zero is
                                // written as plain 0 and other values keep the float text.
                                if (total == 0){
                                    txtAvailable.setText("0");
                                }else
                                    txtAvailable.setText(total+"");

                                if (used == 0){
                                    txtUsed.setText("0");
                                }else {
                                    txtUsed.setText(used + "");
                                }


                            } else {
                                arrLeaveBalance = new ArrayList<>();
                                txtUsed.setText("0");
                                txtAvailable.setText("0");
                            }

                            // Called whether the list was filled or not, but it only replaces the
                            // adapter when the list has entries.
                            setLeaveAdapter();

                        }else if (job.getString("status").equals("2")) {
                            // Clears the stored preferences; the screen itself is not closed here.
                            sharedObjects.removeAllPreferenceOnLogout(LeaveMainActivity.this);
                        }else {
                            arrLeaveBalance = new ArrayList<>();

                            txtUsed.setText("0");
                            txtAvailable.setText("0");

                            setLeaveAdapter();
                            Toast.makeText(LeaveMainActivity.this, job.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A non-2xx reply shows a generic message and leaves the totals as they
                        // were.
                        Toast.makeText(LeaveMainActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex)
                {
                    // Any exception while reading the reply, such as a missing status field, is
                    // only printed, so the totals and list keep their earlier values.
                    ex.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<JsonElement> call, Throwable t)
            {
                Log.e("Leave bal : ", "Error");
                dismissProgressDialog();
                Toast.makeText(LeaveMainActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the employee id and monthYear; the reply replaces both event lists, and the grid is
     * rebuilt on every path, failure included.
     */
    private void getCalendarEvents(){

        Log.e("Month Year", monthYear);

        JsonObject gsonObject = new JsonObject();

        gsonObject.addProperty("user_id", loginInfo.getEmpl_id());
        gsonObject.addProperty("date", monthYear);

        Call<JsonElement> call = RestClient.get().calendarEvents(gsonObject);
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try
                {

                    Log.e("CalendarEvents ", String.valueOf(response.body()));

                    if (response.isSuccessful()) {

                        JSONObject job = new JSONObject(response.body().toString());

                        if (job.getString("status").equals("1")) {

                            Gson gson = new Gson();
                            CalendarEventsBean calendarEventsBean = gson.fromJson(response.body().toString(), CalendarEventsBean.class);

                            arrCalendarEvents = new ArrayList<>();
                            arrCalendarEventsTemp = new ArrayList<>();

                            // The server list replaces the empty one just made, so
                            // arrCalendarEvents is whatever the bean holds.
                            arrCalendarEvents = calendarEventsBean.getResult();

                            for (int i = 0; i < arrCalendarEvents.size(); i++){
                                String startDate = SharedObjects.convertDateFormat(arrCalendarEvents.get(i).getStart(),
                                        AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT);

                                String endDate = SharedObjects.convertDateFormat(arrCalendarEvents.get(i).getEnd(),
                                        AppConstants.DATE_FORMAT_API, AppConstants.DATE_FORMAT);

                                try {
                                    // Start and end are parsed in the API format to measure the
                                    // span, while startDate and endDate above hold the same values
                                    // in DATE_FORMAT, used to list the days.
                                    SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.DATE_FORMAT_API);
                                    Date date1 = sdf.parse(arrCalendarEvents.get(i).getStart());
                                    Date date2 = sdf.parse(arrCalendarEvents.get(i).getEnd());

                                    int diff = dateDifference(date1, date2);

                                    // Same-day events are kept as they are; an end before the
                                    // start gives a negative diff and the event is dropped, and a
                                    // parse error drops only that event.
                                    if (diff == 0){
                                        arrCalendarEventsTemp.add(arrCalendarEvents.get(i));
                                    }else if (diff > 0) {
                                        // For an event from day 1 to day 4 at the same time of
                                        // day, diff is 3 and getDates returns days 1 to 4; the
                                        // loop stops one short, so entries are made for days 1, 2
                                        // and 3 and the last day is not marked.
                                        List<Date> dates = getDates(startDate, endDate);
                                        CalendarEventsBean.Result result = arrCalendarEvents.get(i);

                                        for (int j = 0; j < dates.size() - 1; j++) {

                                            CalendarEventsBean bean = new CalendarEventsBean();
                                            // Result is an inner class, so a new outer bean is
                                            // needed to create one; each copy keeps the title,
                                            // color, class name and original end.
                                            CalendarEventsBean.Result dayEvent = bean.new Result();

                                            dayEvent.setBackgroundColor(result.getBackgroundColor());
                                            dayEvent.setTitle(result.getTitle());
                                            dayEvent.setEnd(result.getEnd());
                                            dayEvent.setClassName(result.getClassName());
                                            // The day from getDates is written back in the API
                                            // format, so checkDate can convert it the same way as
                                            // a server start.
                                            dayEvent.setStart(sdf.format(dates.get(j).getTime()));

                                            arrCalendarEventsTemp.add(dayEvent);
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            setUpCalendarAdapter();
                            setPreviousButtonClickEvent();
                            setNextButtonClickEvent();

                        }else if (job.getString("status").equals("2")) {
                            sharedObjects.removeAllPreferenceOnLogout(LeaveMainActivity.this);
                        }else {
                            arrCalendarEvents = new ArrayList<>();
                            arrCalendarEventsTemp = new ArrayList<>();

                            SharedObjects.showAlertDialog(LeaveMainActivity.this, getString(R.string.clock_in),
                                    job.getString("message"));
                        }

                        // Runs for every readable reply, so with status 1 the grid and buttons are
                        // set up a second time from the same lists, and with status 2 the lists
                        // from before are shown again.
                        setUpCalendarAdapter();
                        setPreviousButtonClickEvent();
                        setNextButtonClickEvent();
                    } else {
                        // A non-2xx reply goes through onFailure and is handled like a network
                        // error.
                        onFailure(call, new HttpException(response));
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    // An unreadable answer is shown as a failed request is.
                    onFailure(call, ex);
                }
            }


            @Override
            public void onFailure(Call<JsonElement> call, Throwable t)
            {
                // On a failure, an error status or an unreadable answer, the event lists are
                // emptied, so the grid still shows the month, with no events.
                arrCalendarEvents = new ArrayList<>();
                arrCalendarEventsTemp = new ArrayList<>();

                // setOnClickListener replaces any earlier listener, so binding the buttons on
                // every reply does not stack month steps.
                setUpCalendarAdapter();
                setPreviousButtonClickEvent();
                setNextButtonClickEvent();
                Toast.makeText(LeaveMainActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setLayout() {

        // Requests hardware acceleration for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_leave_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);

        // The toggle ties the toolbar's menu icon to the drawer, and syncState draws the icon for
        // the drawer's current state.
        toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close
        );

        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = findViewById(R.id.navigationView);
        // The screen itself handles drawer item choices, through the NavigationDrawer base class.
        navigationView.setNavigationItemSelectedListener(this);

        txtUserName = navigationView.getHeaderView(0).findViewById(R.id.txtUserName);

        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();

        txtUserName.setText(loginInfo.getDisplay_name());

        // The task and project items are shown only when the stored module flag is "1"; with no
        // stored config the menu keeps its default visibility.
        if (sharedObjects.getTaskModuleConfig() != null){
            if (sharedObjects.getTaskModuleConfig().getStms_module().equals("1")){
                navigationView.getMenu().findItem(R.id.nav_task).setVisible(true);
                navigationView.getMenu().findItem(R.id.nav_project).setVisible(true);
            }else {
                navigationView.getMenu().findItem(R.id.nav_task).setVisible(false);
                navigationView.getMenu().findItem(R.id.nav_project).setVisible(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Looks up the drawer view again each time the screen returns to the foreground.
        navigationView = findViewById(R.id.navigationView);
    }

    /**
     * An empty list leaves any earlier adapter in place rather than clearing the list.
     */
    private void setLeaveAdapter(){
        if (arrLeaveBalance.size() > 0){

            // Nested scrolling is off so the list scrolls with its parent instead of on its own.
            rvLeaveDetail.setNestedScrollingEnabled(false);
            leaveBalanceAdapter = new LeaveBalanceAdapter(arrLeaveBalance, this);
            rvLeaveDetail.setAdapter(leaveBalanceAdapter);
        }
    }

    private void initView() {

        // Reads the stored login again; both requests take the employee id from it.
        sharedObjects = new SharedObjects(this);
        loginInfo = sharedObjects.getUserInfo();

        txtUsed = findViewById(R.id.txtUsed);
        txtAvailable = findViewById(R.id.txtAvailable);
        rvLeaveDetail = findViewById(R.id.rvLeaveDetail);
        btnApplyLeave = findViewById(R.id.btnApplyLeave);
        btnApplyLeave.setOnClickListener(this);

        rvCalendar = findViewById(R.id.rvCalendar);
        rvCalendar.setNestedScrollingEnabled(false);

        previousButton = findViewById(R.id.previous_month);
        nextButton = findViewById(R.id.next_month);
        currentDate = findViewById(R.id.display_current_date);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * A new dialog is made on each call and dismissProgressDialog acts on the latest one, so it
     * must run after this; the dialog is cancelable, so the user can hide it while the request
     * continues.
     */
    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnApplyLeave:
                // Without a chosen cell, today's date in the API format is sent; a chosen cell
                // sends the hyphen-joined year, month and day built by the cell listeners.
                if (TextUtils.isEmpty(selectedDate)){
                    selectedDate = SharedObjects.getTodaysDate(AppConstants.DATE_FORMAT_API);
                }
                startActivity(new Intent(LeaveMainActivity.this, ApplyLeaveActivity.class)
                        .putExtra("selectedDate", selectedDate));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_leave, menu);
        // Returning true shows the inflated menu, which holds the leave history item.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_leave_history) {
            startActivity(new Intent(this, LeaveHistoryActivity.class));
            return true;
        }

        // Other items, such as the drawer toggle's home button, are passed to the base class.
        return super.onOptionsItemSelected(item);
    }
}
