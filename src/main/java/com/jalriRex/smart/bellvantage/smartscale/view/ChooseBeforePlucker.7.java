package com.jalriRex.smart.bellvantage.smartscale.view;
import android.graphics.Color;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import com.jalriRex.smart.bellvantage.smartscale.connection.AppConfig;
import com.jalriRex.smart.bellvantage.smartscale.control.data.SessionDS;
import com.jalriRex.smart.bellvantage.smartscale.model.Session;
import java.util.ArrayList;

// Sets up the radio buttons for today's checkroll, cash and contract sessions,
// enabling or disabling each session choice according to the sessions already recorded.
public class ChooseBeforePlucker extends AppCompatActivity {
    /**
     * This is one instance shared across every instance of this activity. The loops in the methods
     * below use a local variable of the same name.
     */
    public static final Session session = new Session();
    String date;
    /**
     * This is true once a reopened EVENING session with an end time has locked the morning, noon
     * and evening choices for that group.
     */
    boolean sessionsCompletedCheckroll, sessionsCompletedCash, sessionsCompletedContract;
    /**
     * This is set to 1 only when an EVENING session is marked reopened. These methods never clear
     * it, so a later call on the same instance keeps the reopened state.
     */
    int sessionReopenedCheckroll, sessionReopenedCash, sessionReopenedContract;
    String reopenedSessionEndTimeCheckroll, reopenedSessionEndTimeCash, reopenedSessionEndTimeContract;
    /**
     * These are set to true when the matching session has an end date. They are never reset here,
     * and no flag exists for EVENING.
     */
    boolean earlyMorningEndedCheckroll, morningEndedCheckroll, noonEndedCheckroll;
    boolean earlyMorningEndedCash, morningEndedCash, noonEndedCash;
    boolean earlyMorningEndedContract, morningEndedContract, noonEndedContract;


    RadioButton morning_extra_checkroll, morning_checkroll, noon_checkroll, evening_checkroll;
    RadioButton morning_extra_contract, morning_contract, noon_contract, evening_contract;
    RadioButton morning_extra_cash, morning_cash, noon_cash, evening_cash;
    /**
     * This is shared by all three session groups and is overwritten by every matching session, so
     * the last session processed in the last method called decides its value.
     */
    private boolean isStartReading;


    /**
     * This sets the CHECKROLL buttons from today's sessions. date and all four checkroll buttons
     * must be set before the call, or the query or the button calls fail.
     */
    public void initialSession_checkroll() {
        // The sessions are filtered by the date field, AppConfig.SP_SINGLE_WEIGHT and the
        // "CHECKROLL" group. The list order decides which session's effects win below.
        ArrayList<Session> sessions = new SessionDS(this).getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CHECKROLL");
        for (Session session : sessions) {
            // The reopened marker is checked for null first, because isReopened.equals() would
            // throw on a null marker.
            if (session.isSessionReopened() != null) {
                String sType = session.getType();
                String isReopened = session.isSessionReopened();
                // Only an EVENING session whose reopened marker is "1" counts. If several match,
                // the end time comes from the last one in list order.
                if (sType.equals("EVENING") && isReopened.equals("1")) {
                    sessionReopenedCheckroll = 1;
                    reopenedSessionEndTimeCheckroll = session.getEndTime();
                }
            }
        }
        // Both the marker and a non-null end time are needed. Only the morning, noon and evening
        // choices are greyed here; the early-morning choice keeps whatever state it had before.
        if (sessionReopenedCheckroll == 1 && reopenedSessionEndTimeCheckroll != null) {
            morning_checkroll.setEnabled(false);
            morning_checkroll.setChecked(false);
            morning_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
            evening_checkroll.setEnabled(false);
            evening_checkroll.setChecked(false);
            evening_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
            noon_checkroll.setEnabled(false);
            noon_checkroll.setChecked(false);
            noon_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCheckroll = true;
        } else if (sessions.size() <= 0) {
            morning_checkroll.setChecked(true);
            morning_checkroll.setEnabled(true);
            morning_checkroll.setTextColor(Color.parseColor("#18440C"));
            noon_checkroll.setEnabled(true);
            noon_checkroll.setTextColor(Color.parseColor("#18440C"));
            evening_checkroll.setEnabled(true);
            evening_checkroll.setTextColor(Color.parseColor("#18440C"));
            morning_extra_checkroll.setEnabled(true);
            morning_extra_checkroll.setTextColor(Color.parseColor("#18440C"));
        } else {
            // All four choices are re-enabled before the loop, so a button greyed by an earlier
            // call comes back unless today's list ends it again.
            morning_checkroll.setEnabled(true);
            morning_checkroll.setTextColor(Color.parseColor("#18440C"));
            noon_checkroll.setEnabled(true);
            noon_checkroll.setTextColor(Color.parseColor("#18440C"));
            evening_checkroll.setEnabled(true);
            evening_checkroll.setTextColor(Color.parseColor("#18440C"));
            morning_extra_checkroll.setEnabled(true);
            morning_extra_checkroll.setTextColor(Color.parseColor("#18440C"));
            // Each session only changes its own type's button, because all four were enabled just
            // above. The loop variable hides the static session field inside this loop.
            for (Session session : sessions) {
                System.out.println("ChooseBeforePlucker_sessionType: " + session.getType());
                System.out.println("ChooseBeforePlucker_sessionEndDate: " + session.getEndDate());
                // An open session (no end date) is checked and marks a reading as started.
                // getType() must not be null, or equals() throws.
                if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                    morning_extra_checkroll.setChecked(true);
                    morning_extra_checkroll.setEnabled(true);
                    morning_extra_checkroll.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    // Check if another session is active. If yes, keep its radio-button
                    // ability enabled. So let the user switch between them
                    if (noon_checkroll.isEnabled()) {
                        noon_checkroll.setEnabled(true);
                    }
                    if (evening_checkroll.isEnabled()) {
                        evening_checkroll.setEnabled(true);
                    }
                    if (morning_checkroll.isEnabled()) {
                        morning_checkroll.setEnabled(true);
                    }

                } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                    // An ended session greys out its own choice so it cannot be picked again
                    // today, and records that it ended.
                    morning_extra_checkroll.setEnabled(false);
                    morning_extra_checkroll.setChecked(false);
                    morning_extra_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    earlyMorningEndedCheckroll = true;
                } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                    morning_checkroll.setChecked(true);
                    morning_checkroll.setEnabled(true);
                    morning_checkroll.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_checkroll.isEnabled()) {
                        noon_checkroll.setEnabled(true);
                    }
                    if (evening_checkroll.isEnabled()) {
                        evening_checkroll.setEnabled(true);
                    }
                    if (morning_extra_checkroll.isEnabled()) {
                        morning_extra_checkroll.setEnabled(true);
                    }

                } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                    morning_checkroll.setEnabled(false);
                    morning_checkroll.setChecked(false);
                    morning_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    morningEndedCheckroll = true;
                } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                    noon_checkroll.setChecked(true);
                    noon_checkroll.setEnabled(true);
                    noon_checkroll.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_checkroll.isEnabled()) {
                        morning_checkroll.setEnabled(true);
                    }
                    if (evening_checkroll.isEnabled()) {
                        evening_checkroll.setEnabled(true);
                    }
                    if (morning_extra_checkroll.isEnabled()) {
                        morning_extra_checkroll.setEnabled(true);
                    }
                } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                    noon_checkroll.setEnabled(false);
                    noon_checkroll.setChecked(false);
                    noon_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    noonEndedCheckroll = true;
                } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                    evening_checkroll.setChecked(true);
                    evening_checkroll.setEnabled(true);
                    evening_checkroll.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_checkroll.isEnabled()) {
                        morning_checkroll.setEnabled(true);
                    }
                    if (noon_checkroll.isEnabled()) {
                        noon_checkroll.setEnabled(true);
                    }
                    if (morning_extra_checkroll.isEnabled()) {
                        morning_extra_checkroll.setEnabled(true);
                    }

                } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                    // An ended EVENING session is greyed out like the others but sets no ended
                    // flag.
                    evening_checkroll.setEnabled(false);
                    evening_checkroll.setChecked(false);
                    evening_checkroll.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // This selection runs after every session, not once after the loop, so it
                // overrides the checked state set by the open-session branches above; the last
                // session processed decides the final choice. It checks the earliest choice for
                // which that choice and every later one are still enabled. For example, if only
                // MORNING has ended, morning is disabled, so the first two tests fail even though
                // early morning is still enabled; noon and evening pass, so noon is checked. If
                // none of the four tests match, the checked states are left as they were.
                if (morning_extra_checkroll.isEnabled() && morning_checkroll.isEnabled() && noon_checkroll.isEnabled() && evening_checkroll.isEnabled()) {
                    morning_extra_checkroll.setChecked(true);
                    morning_checkroll.setChecked(false);
                    noon_checkroll.setChecked(false);
                    evening_checkroll.setChecked(false);
                } else if (morning_checkroll.isEnabled() && noon_checkroll.isEnabled() && evening_checkroll.isEnabled()) {
                    morning_extra_checkroll.setChecked(false);
                    morning_checkroll.setChecked(true);
                    noon_checkroll.setChecked(false);
                    evening_checkroll.setChecked(false);
                } else if (noon_checkroll.isEnabled() && evening_checkroll.isEnabled()) {
                    morning_extra_checkroll.setChecked(false);
                    morning_checkroll.setChecked(false);
                    noon_checkroll.setChecked(true);
                    evening_checkroll.setChecked(false);
                } else if (evening_checkroll.isEnabled()) {
                    morning_extra_checkroll.setChecked(false);
                    morning_checkroll.setChecked(false);
                    noon_checkroll.setChecked(false);
                    evening_checkroll.setChecked(true);
                }

            }
        }
    }

    /**
     * This follows the same rules as initialSession_checkroll, using the CASH buttons and the cash
     * flags. It also needs date and the four cash buttons set first.
     */
    public void initialSession_cash() {
        ArrayList<Session> sessions = new SessionDS(this).getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CASH");
        for (Session session : sessions) {
            if (session.isSessionReopened() != null) {
                String sType = session.getType();
                String isReopened = session.isSessionReopened();
                if (sType.equals("EVENING") && isReopened.equals("1")) {
                    sessionReopenedCash = 1;
                    reopenedSessionEndTimeCash = session.getEndTime();
                }
            }
        }
        // The cash lock applies only when an EVENING session is reopened with an end time. The
        // early-morning cash choice is not touched here.
        if (sessionReopenedCash == 1 && reopenedSessionEndTimeCash != null) {
            morning_cash.setEnabled(false);
            morning_cash.setChecked(false);
            morning_cash.setTextColor(Color.parseColor("#BBBBBB"));
            evening_cash.setEnabled(false);
            evening_cash.setChecked(false);
            evening_cash.setTextColor(Color.parseColor("#BBBBBB"));
            noon_cash.setEnabled(false);
            noon_cash.setChecked(false);
            noon_cash.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedCash = true;
        } else if (sessions.size() <= 0) {
            morning_cash.setChecked(true);
            morning_cash.setEnabled(true);
            morning_cash.setTextColor(Color.parseColor("#18440C"));
            noon_cash.setEnabled(true);
            noon_cash.setTextColor(Color.parseColor("#18440C"));
            evening_cash.setEnabled(true);
            evening_cash.setTextColor(Color.parseColor("#18440C"));
            morning_extra_cash.setEnabled(true);
            morning_extra_cash.setTextColor(Color.parseColor("#18440C"));

        } else {
            morning_cash.setEnabled(true);
            morning_cash.setTextColor(Color.parseColor("#18440C"));
            noon_cash.setEnabled(true);
            noon_cash.setTextColor(Color.parseColor("#18440C"));
            evening_cash.setEnabled(true);
            evening_cash.setTextColor(Color.parseColor("#18440C"));
            morning_extra_cash.setEnabled(true);
            morning_extra_cash.setTextColor(Color.parseColor("#18440C"));
            // Each cash session adjusts only its own button, and the selection at the end of the
            // loop body is recomputed after every session.
            for (Session session : sessions) {
                if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                    morning_extra_cash.setChecked(true);
                    morning_extra_cash.setEnabled(true);
                    morning_extra_cash.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    // Check if another session is active. If yes, keep its radio-button
                    // ability enabled. So let the user switch between them
                    if (noon_cash.isEnabled()) {
                        noon_cash.setEnabled(true);
                    }
                    if (evening_cash.isEnabled()) {
                        evening_cash.setEnabled(true);
                    }
                    if (morning_cash.isEnabled()) {
                        morning_cash.setEnabled(true);
                    }

                } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                    morning_extra_cash.setEnabled(false);
                    morning_extra_cash.setChecked(false);
                    morning_extra_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    earlyMorningEndedCash = true;
                } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                    morning_cash.setChecked(true);
                    morning_cash.setEnabled(true);
                    morning_cash.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_cash.isEnabled()) {
                        noon_cash.setEnabled(true);
                    }
                    if (evening_cash.isEnabled()) {
                        evening_cash.setEnabled(true);
                    }
                    if (morning_extra_cash.isEnabled()) {
                        morning_extra_cash.setEnabled(true);
                    }

                } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                    morning_cash.setEnabled(false);
                    morning_cash.setChecked(false);
                    morning_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    morningEndedCash = true;
                } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                    noon_cash.setChecked(true);
                    noon_cash.setEnabled(true);
                    noon_cash.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_cash.isEnabled()) {
                        morning_cash.setEnabled(true);
                    }
                    if (evening_cash.isEnabled()) {
                        evening_cash.setEnabled(true);
                    }
                    if (morning_extra_cash.isEnabled()) {
                        morning_extra_cash.setEnabled(true);
                    }

                } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                    noon_cash.setEnabled(false);
                    noon_cash.setChecked(false);
                    noon_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    noonEndedCash = true;
                } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                    evening_cash.setChecked(true);
                    evening_cash.setEnabled(true);
                    evening_cash.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_cash.isEnabled()) {
                        morning_cash.setEnabled(true);
                    }
                    if (noon_cash.isEnabled()) {
                        noon_cash.setEnabled(true);
                    }
                    if (morning_extra_cash.isEnabled()) {
                        morning_extra_cash.setEnabled(true);
                    }

                } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                    evening_cash.setEnabled(false);
                    evening_cash.setChecked(false);
                    evening_cash.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // The earliest cash choice that is enabled along with all later choices gets
                // checked. For example, if MORNING has ended and NOON is open, noon ends up
                // checked.
                if (morning_extra_cash.isEnabled() && morning_cash.isEnabled() && noon_cash.isEnabled() && evening_cash.isEnabled()) {
                    morning_extra_cash.setChecked(true);
                    morning_cash.setChecked(false);
                    noon_cash.setChecked(false);
                    evening_cash.setChecked(false);
                } else if (morning_cash.isEnabled() && noon_cash.isEnabled() && evening_cash.isEnabled()) {
                    morning_extra_cash.setChecked(false);
                    morning_cash.setChecked(true);
                    noon_cash.setChecked(false);
                    evening_cash.setChecked(false);
                } else if (noon_cash.isEnabled() && evening_cash.isEnabled()) {
                    morning_extra_cash.setChecked(false);
                    morning_cash.setChecked(false);
                    noon_cash.setChecked(true);
                    evening_cash.setChecked(false);
                } else if (evening_cash.isEnabled()) {
                    morning_extra_cash.setChecked(false);
                    morning_cash.setChecked(false);
                    noon_cash.setChecked(false);
                    evening_cash.setChecked(true);
                }

            }
        }
    }

    /**
     * This follows the same rules as initialSession_checkroll, using the CONTRACT buttons and the
     * contract flags. It also needs date and the four contract buttons set first.
     */
    public void initialSession_contract() {
        ArrayList<Session> sessions = new SessionDS(this).getTodaySessions(date, AppConfig.SP_SINGLE_WEIGHT, "CONTRACT");
        for (Session session : sessions) {
            if (session.isSessionReopened() != null) {
                String sType = session.getType();
                String isReopened = session.isSessionReopened();
                if (sType.equals("EVENING") && isReopened.equals("1")) {
                    sessionReopenedContract = 1;
                    reopenedSessionEndTimeContract = session.getEndTime();
                }
            }
        }
        // The contract lock applies only when an EVENING session is reopened with an end time. The
        // early-morning contract choice is not touched here.
        if (sessionReopenedContract == 1 && reopenedSessionEndTimeContract != null) {
            morning_contract.setEnabled(false);
            morning_contract.setChecked(false);
            morning_contract.setTextColor(Color.parseColor("#BBBBBB"));
            evening_contract.setEnabled(false);
            evening_contract.setChecked(false);
            evening_contract.setTextColor(Color.parseColor("#BBBBBB"));
            noon_contract.setEnabled(false);
            noon_contract.setChecked(false);
            noon_contract.setTextColor(Color.parseColor("#BBBBBB"));
            sessionsCompletedContract = true;
        } else if (sessions.size() <= 0) {
            morning_contract.setChecked(true);
            morning_contract.setEnabled(true);
            morning_contract.setTextColor(Color.parseColor("#18440C"));
            noon_contract.setEnabled(true);
            noon_contract.setTextColor(Color.parseColor("#18440C"));
            evening_contract.setEnabled(true);
            evening_contract.setTextColor(Color.parseColor("#18440C"));
            morning_extra_contract.setEnabled(true);
            morning_extra_contract.setTextColor(Color.parseColor("#18440C"));

        } else {
            morning_contract.setEnabled(true);
            morning_contract.setTextColor(Color.parseColor("#18440C"));
            noon_contract.setEnabled(true);
            noon_contract.setTextColor(Color.parseColor("#18440C"));
            evening_contract.setEnabled(true);
            evening_contract.setTextColor(Color.parseColor("#18440C"));
            morning_extra_contract.setEnabled(true);
            morning_extra_contract.setTextColor(Color.parseColor("#18440C"));

            // Each contract session adjusts only its own button. Because isStartReading is shared,
            // this loop can overwrite the value left by the checkroll or cash methods.
            for (Session session : sessions) {
                if (session.getType().equals("EARLY_MORNING") && session.getEndDate() == null) {
                    morning_extra_contract.setChecked(true);
                    morning_extra_contract.setEnabled(true);
                    morning_extra_contract.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    // Check if another session is active. If yes, keep its radio-button
                    // ability enabled. So let the user switch between them
                    if (noon_contract.isEnabled()) {
                        noon_contract.setEnabled(true);
                    }
                    if (evening_contract.isEnabled()) {
                        evening_contract.setEnabled(true);
                    }
                    if (morning_contract.isEnabled()) {
                        morning_contract.setEnabled(true);
                    }
                } else if (session.getType().equals("EARLY_MORNING") && session.getEndDate() != null) {
                    morning_extra_contract.setEnabled(false);
                    morning_extra_contract.setChecked(false);
                    morning_extra_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    earlyMorningEndedContract = true;
                } else if (session.getType().equals("MORNING") && session.getEndDate() == null) {
                    morning_contract.setChecked(true);
                    morning_contract.setEnabled(true);
                    morning_contract.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (noon_contract.isEnabled()) {
                        noon_contract.setEnabled(true);
                    }
                    if (evening_contract.isEnabled()) {
                        evening_contract.setEnabled(true);
                    }
                    if (morning_extra_contract.isEnabled()) {
                        morning_extra_contract.setEnabled(true);
                    }
                } else if (session.getType().equals("MORNING") && session.getEndDate() != null) {
                    morning_contract.setEnabled(false);
                    morning_contract.setChecked(false);
                    morning_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    morningEndedContract = true;
                } else if (session.getType().equals("NOON") && session.getEndDate() == null) {
                    noon_contract.setChecked(true);
                    noon_contract.setEnabled(true);
                    noon_contract.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_contract.isEnabled()) {
                        morning_contract.setEnabled(true);
                    }
                    if (evening_contract.isEnabled()) {
                        evening_contract.setEnabled(true);
                    }
                    if (morning_extra_contract.isEnabled()) {
                        morning_extra_contract.setEnabled(true);
                    }

                } else if (session.getType().equals("NOON") && session.getEndDate() != null) {
                    noon_contract.setEnabled(false);
                    noon_contract.setChecked(false);
                    noon_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                    noonEndedContract = true;
                } else if (session.getType().equals("EVENING") && session.getEndDate() == null) {
                    evening_contract.setChecked(true);
                    evening_contract.setEnabled(true);
                    evening_contract.setTextColor(Color.parseColor("#18440C"));
                    isStartReading = true;
                    if (morning_contract.isEnabled()) {
                        morning_contract.setEnabled(true);
                    }
                    if (noon_contract.isEnabled()) {
                        noon_contract.setEnabled(true);
                    }
                    if (morning_extra_contract.isEnabled()) {
                        morning_extra_contract.setEnabled(true);
                    }
                } else if (session.getType().equals("EVENING") && session.getEndDate() != null) {
                    evening_contract.setEnabled(false);
                    evening_contract.setChecked(false);
                    evening_contract.setTextColor(Color.parseColor("#BBBBBB"));
                    isStartReading = false;
                }
                // The earliest contract choice that is enabled along with all later choices gets
                // checked. If only evening is still enabled, evening is checked.
                if (morning_extra_contract.isEnabled() && morning_contract.isEnabled() && noon_contract.isEnabled() && evening_contract.isEnabled()) {
                    morning_extra_contract.setChecked(true);
                    morning_contract.setChecked(false);
                    noon_contract.setChecked(false);
                    evening_contract.setChecked(false);
                } else if (morning_contract.isEnabled() && noon_contract.isEnabled() && evening_contract.isEnabled()) {
                    morning_extra_contract.setChecked(false);
                    morning_contract.setChecked(true);
                    noon_contract.setChecked(false);
                    evening_contract.setChecked(false);
                } else if (noon_contract.isEnabled() && evening_contract.isEnabled()) {
                    morning_extra_contract.setChecked(false);
                    morning_contract.setChecked(false);
                    noon_contract.setChecked(true);
                    evening_contract.setChecked(false);
                } else if (evening_contract.isEnabled()) {
                    morning_extra_contract.setChecked(false);
                    morning_contract.setChecked(false);
                    noon_contract.setChecked(false);
                    evening_contract.setChecked(true);
                }

            }
        }
    }
}
