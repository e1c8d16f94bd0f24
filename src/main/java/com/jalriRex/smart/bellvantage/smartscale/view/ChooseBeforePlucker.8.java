package com.jalriRex.smart.bellvantage.smartscale.view;

import android.graphics.Color;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import java.util.ArrayList;

/**
 * Screen for choosing a session before plucking. Cash types 4 and 5 each have four radio buttons
 * (early morning, morning, noon, evening), and their state is rebuilt from today's stored
 * sessions.
 */
public class ChooseBeforePlucker extends AppCompatActivity {
    /**
     * This static field is shared by every instance of the activity. Loop variables named session
     * in the methods below shadow it.
     */
    public static final Session session = new Session();
    RadioButton morning_extra_cash_type_4, morning_cash_type_4, noon_cash_type_4, evening_cash_type_4;
    RadioButton morning_extra_cash_type_5, morning_cash_type_5, noon_cash_type_5, evening_cash_type_5;
    String date;
    /**
     * Shared by both cash type methods. Whichever method runs last decides the final value.
     */
    private boolean isStartReading;
    /**
     * Set to 1 only when today's list holds a reopened EVENING session. Nothing here resets it, so
     * it stays 1 for the life of the instance.
     */
    int sessionReopenedCashType4;
    int sessionReopenedCashType5;
    boolean sessionsCompletedCashType4;
    boolean sessionsCompletedCashType5;
    boolean earlyMorningEndedCashType4;
    boolean morningEndedCashType4;
    boolean noonEndedCashType4;
    boolean earlyMorningEndedCashType5;
    boolean morningEndedCashType5;
    boolean noonEndedCashType5;
    /**
     * End time of the last reopened EVENING session in list order. When it is null, the method
     * falls through to the normal per-session handling.
     */
    String reopenedSessionEndTimeCashType4;
    String reopenedSessionEndTimeCashType5;

    // Sets the enabled, checked and colour state of the cash type 4 session buttons from today's sessions.
    public void initialSession_cashType4() {
        SessionDS sessionDs = new SessionDS(ChooseBeforePlucker.this);
        // Reads the date field, so date must be set before this runs. The list is assumed non-null
        // because size() is called on it later.
        ArrayList<Session> todaySessionList = sessionDs.getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CASHTYPE4");
        for (Session session : todaySessionList) {
            {
                // The null check must come before equals(), which would otherwise throw on a
                // session with no reopen flag. getType() is assumed non-null here.
                if (session.isSessionReopened() != null) {
                    String type = session.getType();
                    String isReopened = session.isSessionReopened();
                    // Only an EVENING session flagged "1" counts. If several match, the last one
                    // in list order supplies the end time.
                    if (type.equals("EVENING") && isReopened.equals("1")) {
                        sessionReopenedCashType4 = 1;
                        reopenedSessionEndTimeCashType4 = session.getEndTime();
                    }
                }
            }
        }
        // Once a reopened evening has an end time, the day is treated as complete. Morning, noon
        // and evening are greyed out and unchecked. The early morning button is not touched here
        // and keeps whatever state it already had.
        if (sessionReopenedCashType4 == 1 && reopenedSessionEndTimeCashType4 != null) {
            morning_cash_type_4.setEnabled(false);
            morning_cash_type_4.setChecked(false);
            morning_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));

            evening_cash_type_4.setEnabled(false);
            evening_cash_type_4.setChecked(false);
            evening_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));

            noon_cash_type_4.setEnabled(false);
            noon_cash_type_4.setChecked(false);
            noon_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCashType4 = true;
        } else {
            // No sessions yet today: all four buttons are enabled and morning is checked by
            // default. Early morning is enabled but left unchecked.
            if (todaySessionList.size() <= 0) {
                morning_cash_type_4.setChecked(true);
                morning_cash_type_4.setEnabled(true);
                morning_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                noon_cash_type_4.setEnabled(true);
                noon_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                evening_cash_type_4.setEnabled(true);
                evening_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                morning_extra_cash_type_4.setEnabled(true);
                morning_extra_cash_type_4.setTextColor(Color.parseColor("#18440C"));
            } else {
                // Every button is reset to enabled before the loop, so the loop only has to
                // disable slots whose session has ended. Reordering this after the loop would
                // re-enable ended slots.
                morning_cash_type_4.setEnabled(true);
                morning_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                noon_cash_type_4.setEnabled(true);
                noon_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                evening_cash_type_4.setEnabled(true);
                evening_cash_type_4.setTextColor(Color.parseColor("#18440C"));

                morning_extra_cash_type_4.setEnabled(true);
                morning_extra_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                for (Session session : todaySessionList) {
                    // A session counts as open when getEndDate() is null and as ended otherwise.
                    // The reopen check above uses getEndTime() instead.
                    if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                        morning_extra_cash_type_4.setChecked(true);
                        morning_extra_cash_type_4.setEnabled(true);
                        morning_extra_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                        // isStartReading ends up reflecting only the last session processed: true
                        // if it is open, false if it has ended. A session of any other type leaves
                        // the value unchanged.
                        isStartReading = true;
                        // These guarded calls never change state. A button disabled by an earlier
                        // ended session in the list stays disabled.
                        if (noon_cash_type_4.isEnabled()) {
                            noon_cash_type_4.setEnabled(true);
                        }
                        if (evening_cash_type_4.isEnabled()) {
                            evening_cash_type_4.setEnabled(true);
                        }
                        if (morning_cash_type_4.isEnabled()) {
                            morning_cash_type_4.setEnabled(true);
                        }
                    } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                        // An ended session greys out and unchecks its slot and records the end in
                        // its flag. The ended EVENING branch further down sets no such flag.
                        morning_extra_cash_type_4.setEnabled(false);
                        morning_extra_cash_type_4.setChecked(false);
                        morning_extra_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        earlyMorningEndedCashType4 = true;
                    } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                        morning_cash_type_4.setChecked(true);
                        morning_cash_type_4.setEnabled(true);
                        morning_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (noon_cash_type_4.isEnabled()) {
                            noon_cash_type_4.setEnabled(true);
                        }
                        if (evening_cash_type_4.isEnabled()) {
                            evening_cash_type_4.setEnabled(true);
                        }
                        if (morning_extra_cash_type_4.isEnabled()) {
                            morning_extra_cash_type_4.setEnabled(true);
                        }
                    } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                        morning_cash_type_4.setEnabled(false);
                        morning_cash_type_4.setChecked(false);
                        morning_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        morningEndedCashType4 = true;
                    } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                        noon_cash_type_4.setChecked(true);
                        noon_cash_type_4.setEnabled(true);
                        noon_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (morning_cash_type_4.isEnabled()) {
                            morning_cash_type_4.setEnabled(true);
                        }
                        if (evening_cash_type_4.isEnabled()) {
                            evening_cash_type_4.setEnabled(true);
                        }
                        if (morning_extra_cash_type_4.isEnabled()) {
                            morning_extra_cash_type_4.setEnabled(true);
                        }
                    } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                        noon_cash_type_4.setEnabled(false);
                        noon_cash_type_4.setChecked(false);
                        noon_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        noonEndedCashType4 = true;
                    } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                        evening_cash_type_4.setChecked(true);
                        evening_cash_type_4.setEnabled(true);
                        evening_cash_type_4.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (morning_cash_type_4.isEnabled()) {
                            morning_cash_type_4.setEnabled(true);
                        }
                        if (noon_cash_type_4.isEnabled()) {
                            noon_cash_type_4.setEnabled(true);
                        }
                        if (morning_extra_cash_type_4.isEnabled()) {
                            morning_extra_cash_type_4.setEnabled(true);
                        }
                    } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                        evening_cash_type_4.setEnabled(false);
                        evening_cash_type_4.setChecked(false);
                        evening_cash_type_4.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                    }
                    // This runs after every session and overrides any check made above. It checks
                    // the earliest slot, but only when every later slot is also enabled. For
                    // example, one open NOON session with nothing ended leaves all four enabled,
                    // so early morning is checked, not noon. For [EARLY_MORNING ended, MORNING
                    // open], morning is checked. If evening is disabled, no branch matches and the
                    // checks stay as the branches above left them.
                    if (morning_extra_cash_type_4.isEnabled() && morning_cash_type_4.isEnabled() && noon_cash_type_4.isEnabled() && evening_cash_type_4.isEnabled()) {
                        morning_extra_cash_type_4.setChecked(true);
                        morning_cash_type_4.setChecked(false);
                        noon_cash_type_4.setChecked(false);
                        evening_cash_type_4.setChecked(false);
                    } else if (morning_cash_type_4.isEnabled() && noon_cash_type_4.isEnabled() && evening_cash_type_4.isEnabled()) {
                        morning_extra_cash_type_4.setChecked(false);
                        morning_cash_type_4.setChecked(true);
                        noon_cash_type_4.setChecked(false);
                        evening_cash_type_4.setChecked(false);
                    } else if (noon_cash_type_4.isEnabled() && evening_cash_type_4.isEnabled()) {
                        morning_extra_cash_type_4.setChecked(false);
                        morning_cash_type_4.setChecked(false);
                        noon_cash_type_4.setChecked(true);
                        evening_cash_type_4.setChecked(false);
                    } else if (evening_cash_type_4.isEnabled()) {
                        morning_extra_cash_type_4.setChecked(false);
                        morning_cash_type_4.setChecked(false);
                        noon_cash_type_4.setChecked(false);
                        evening_cash_type_4.setChecked(true);
                    }
                }
            }
        }
    }

    // Sets the enabled, checked and colour state of the cash type 5 session buttons from today's sessions.
    public void initialSession_cashType5() {
        // Same rules as the cash type 4 method, applied to the CASHTYPE5 sessions and the _5
        // buttons and flags.
        SessionDS sessionDs = new SessionDS(ChooseBeforePlucker.this);
        ArrayList<Session> todaySessionList = sessionDs.getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CASHTYPE5");
        // As for cash type 4, the last reopened EVENING session in list order supplies the end
        // time.
        for (Session session : todaySessionList) {
            {
                if (session.isSessionReopened() != null) {
                    String type = session.getType();
                    String isReopened = session.isSessionReopened();
                    if (type.equals("EVENING") && isReopened.equals("1")) {
                        sessionReopenedCashType5 = 1;
                        reopenedSessionEndTimeCashType5 = session.getEndTime();
                    }
                }
            }
        }
        // The early morning button for cash type 5 is likewise left unchanged when the day is
        // treated as complete.
        if (sessionReopenedCashType5 == 1 && reopenedSessionEndTimeCashType5 != null) {
            morning_cash_type_5.setEnabled(false);
            morning_cash_type_5.setChecked(false);
            morning_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));

            evening_cash_type_5.setEnabled(false);
            evening_cash_type_5.setChecked(false);
            evening_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));

            noon_cash_type_5.setEnabled(false);
            noon_cash_type_5.setChecked(false);
            noon_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCashType5 = true;
        } else {
            // An empty list enables all four buttons and checks only morning.
            if (todaySessionList.size() <= 0) {
                morning_cash_type_5.setChecked(true);
                morning_cash_type_5.setEnabled(true);
                morning_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                noon_cash_type_5.setEnabled(true);
                noon_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                evening_cash_type_5.setEnabled(true);
                evening_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                morning_extra_cash_type_5.setEnabled(true);
                morning_extra_cash_type_5.setTextColor(Color.parseColor("#18440C"));
            } else {
                // The reset must stay before the loop so that ended sessions can disable their
                // slots.
                morning_cash_type_5.setEnabled(true);
                morning_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                noon_cash_type_5.setEnabled(true);
                noon_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                evening_cash_type_5.setEnabled(true);
                evening_cash_type_5.setTextColor(Color.parseColor("#18440C"));

                morning_extra_cash_type_5.setEnabled(true);
                morning_extra_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                for (Session session : todaySessionList) {
                    if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                        morning_extra_cash_type_5.setChecked(true);
                        morning_extra_cash_type_5.setEnabled(true);
                        morning_extra_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        // These guarded calls never change state. A button disabled by an earlier
                        // ended session in the list stays disabled.
                        if (noon_cash_type_5.isEnabled()) {
                            noon_cash_type_5.setEnabled(true);
                        }
                        if (evening_cash_type_5.isEnabled()) {
                            evening_cash_type_5.setEnabled(true);
                        }
                        if (morning_cash_type_5.isEnabled()) {
                            morning_cash_type_5.setEnabled(true);
                        }
                    } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                        morning_extra_cash_type_5.setEnabled(false);
                        morning_extra_cash_type_5.setChecked(false);
                        morning_extra_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        // An ended session clears isStartReading, which is shared with cash type
                        // 4.
                        isStartReading = false;
                        earlyMorningEndedCashType5 = true;
                    } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                        morning_cash_type_5.setChecked(true);
                        morning_cash_type_5.setEnabled(true);
                        morning_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (noon_cash_type_5.isEnabled()) {
                            noon_cash_type_5.setEnabled(true);
                        }
                        if (evening_cash_type_5.isEnabled()) {
                            evening_cash_type_5.setEnabled(true);
                        }
                        if (morning_extra_cash_type_5.isEnabled()) {
                            morning_extra_cash_type_5.setEnabled(true);
                        }
                    } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                        morning_cash_type_5.setEnabled(false);
                        morning_cash_type_5.setChecked(false);
                        morning_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        morningEndedCashType5 = true;
                    } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                        noon_cash_type_5.setChecked(true);
                        noon_cash_type_5.setEnabled(true);
                        noon_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (morning_cash_type_5.isEnabled()) {
                            morning_cash_type_5.setEnabled(true);
                        }
                        if (evening_cash_type_5.isEnabled()) {
                            evening_cash_type_5.setEnabled(true);
                        }
                        if (morning_extra_cash_type_5.isEnabled()) {
                            morning_extra_cash_type_5.setEnabled(true);
                        }
                    } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                        noon_cash_type_5.setEnabled(false);
                        noon_cash_type_5.setChecked(false);
                        noon_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                        noonEndedCashType5 = true;
                    } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                        evening_cash_type_5.setChecked(true);
                        evening_cash_type_5.setEnabled(true);
                        evening_cash_type_5.setTextColor(Color.parseColor("#18440C"));
                        isStartReading = true;
                        if (morning_cash_type_5.isEnabled()) {
                            morning_cash_type_5.setEnabled(true);
                        }
                        if (noon_cash_type_5.isEnabled()) {
                            noon_cash_type_5.setEnabled(true);
                        }
                        if (morning_extra_cash_type_5.isEnabled()) {
                            morning_extra_cash_type_5.setEnabled(true);
                        }
                    } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                        evening_cash_type_5.setEnabled(false);
                        evening_cash_type_5.setChecked(false);
                        evening_cash_type_5.setTextColor(Color.parseColor("#BBBBBB"));
                        isStartReading = false;
                    }
                    // The same earliest-enabled-slot rule as for cash type 4 runs after each
                    // session and overrides any check made above.
                    if (morning_extra_cash_type_5.isEnabled() && morning_cash_type_5.isEnabled() && noon_cash_type_5.isEnabled() && evening_cash_type_5.isEnabled()) {
                        morning_extra_cash_type_5.setChecked(true);
                        morning_cash_type_5.setChecked(false);
                        noon_cash_type_5.setChecked(false);
                        evening_cash_type_5.setChecked(false);
                    } else if (morning_cash_type_5.isEnabled() && noon_cash_type_5.isEnabled() && evening_cash_type_5.isEnabled()) {
                        morning_extra_cash_type_5.setChecked(false);
                        morning_cash_type_5.setChecked(true);
                        noon_cash_type_5.setChecked(false);
                        evening_cash_type_5.setChecked(false);
                    } else if (noon_cash_type_5.isEnabled() && evening_cash_type_5.isEnabled()) {
                        morning_extra_cash_type_5.setChecked(false);
                        morning_cash_type_5.setChecked(false);
                        noon_cash_type_5.setChecked(true);
                        evening_cash_type_5.setChecked(false);
                    } else if (evening_cash_type_5.isEnabled()) {
                        morning_extra_cash_type_5.setChecked(false);
                        morning_cash_type_5.setChecked(false);
                        noon_cash_type_5.setChecked(false);
                        evening_cash_type_5.setChecked(true);
                    }
                }
            }
        }
    }
}
