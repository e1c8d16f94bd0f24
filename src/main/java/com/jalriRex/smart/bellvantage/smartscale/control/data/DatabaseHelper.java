/*
 * Defines the app's local SQLite schema on top of SQLiteOpenHelper. Constants name every table and
 * column and hold the CREATE and ALTER statements. onCreate builds all tables in one pass for a
 * new install, and onUpgrade runs version-gated blocks that add columns, create tables or rebuild
 * a table to strip duplicate rows, appending duplicates and errors to text files beside the
 * database. Other public methods count rows by upload flag in the live database or in a read-only
 * backup .db on removable storage, empty a table, or overwrite the live database file. Methods
 * that use the live database close it before returning.
 */
package com.jalriRex.smart.bellvantage.smartscale.control.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.jalriRex.smart.bellvantage.smartscale.adapter.SharedPreferencesHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.io.IOExceptionList;

/**
 * Standard Database Helper Class
 */
public class DatabaseHelper extends SQLiteOpenHelper {



    Context context = null;

    /**
     * Column additions run only from onUpgrade. SQLite's ALTER TABLE ADD COLUMN gives every
     * existing row the DEFAULT, so after the version-38 block old assigned_task_tbl rows read ''
     * in task_check_in_time instead of NULL. Running any of these against a table that already has
     * the column throws a duplicate-column SQLiteException. That is why each call in onUpgrade
     * sits in its own try block.
     */
    private static final String ADD_TASK_CHECK_IN_TIME_TO_ASSIGNED_TASK_TABLE = "ALTER TABLE assigned_task_tbl ADD COLUMN task_check_in_time TEXT  DEFAULT  '';";
    private static final String ADD_TASK_CHECK_OUT_TIME_TO_ASSIGNED_TASK_TABLE = "ALTER TABLE assigned_task_tbl ADD COLUMN task_check_out_time TEXT  DEFAULT  '';";
    /**
     * The empKey, emp_key, server_id and deductionMode additions default to the text '0'. Rows
     * that predate the version-32, 33 or 35 upgrades therefore carry '0' rather than NULL, and a
     * lookup on a real key will not match them.
     */
    private static final String ADD_SINGLE_EMPKEY_TO_TABLE_SINGLE_WEIGHT = "ALTER TABLE single_weight_tbl ADD COLUMN empKey TEXT  DEFAULT  '0';";
    private static final String ADD_ASSIGNED_EMP_KEY_TO_TABLE_ASSIGNED_TASK = "ALTER TABLE assigned_task_tbl ADD COLUMN emp_key TEXT  DEFAULT  '0';";
    private static final String ADD_COLLECTION_EMP_KEY_TO_TABLE_LEAF_COLLECTION_PAYMENT = "ALTER TABLE collection_payment ADD COLUMN empKey TEXT  DEFAULT  '0';";
    private static final String ADD_ATTENDANCE_EMPKEY_TO_TABLE_EMPLOYEE_ATTENDANCE = "ALTER TABLE employee_attendance_tbl ADD COLUMN empKey TEXT  DEFAULT  '0';";
    private static final String ATTENDANCE__SERVER_ID_TO_TABLE_EMPLOYEE_ATTENDANCE = "ALTER TABLE employee_attendance_tbl ADD COLUMN server_id TEXT  DEFAULT  '0';";
    private static final String ADD_SINGLE_DEDUCTION_MODE_TO_TABLE_SINGLE_WEIGHT = "ALTER TABLE single_weight_tbl ADD COLUMN deductionMode TEXT  DEFAULT  '0';";
    /**
     * Existing estate rows get an empty deduction mode. The version-53 rebuild of estate_tbl
     * copies this column across, so the '' survives that rebuild.
     */
    private static final String ADD_DEDUCTION_MODE_COLUMN_TO_ESTATE_TABLE = "ALTER TABLE estate_tbl ADD COLUMN estate_deduction_mode TEXT  DEFAULT  '';";
    private static final String ADD_PROFILE_PIC_COLUMN_TO_EMPLOYEES_TABLE = "ALTER TABLE employee_tbl ADD COLUMN profilePic TEXT  DEFAULT  '';";
    /**
     * The column is typed INTEGER but the default is the empty string. Under SQLite's integer
     * affinity a value that cannot be read as a number stays stored as text, so dashboard rows
     * that predate the upgrade hold '' until they are overwritten.
     */
    private static final String ADD_PLUCKER_EARLY_MORNING_COLUMN_TO_DASHBOARD_TABLE = "ALTER TABLE dashboard_tbl ADD COLUMN plucker_early_morning INTEGER  DEFAULT  '';";
    private static final String ADD_FIELD_EARLY_MORNING_COLUMN_TO_DASHBOARD_TABLE = "ALTER TABLE dashboard_tbl ADD COLUMN field_early_morning INTEGER  DEFAULT  '';";
    private static final String ALTER_TABLE_ADD_COLUMN_JOB_TABLE = "ALTER TABLE job_tbl ADD COLUMN afterSeven TEXT;";
    private static final String ALTER_TABLE_ADD_COLUMN_SESSION_TABLE = "ALTER TABLE session_tbl ADD COLUMN sessionReopened INTEGER;";
    private static final String ALTER_TABLE_ADD_COLUMN_ASSIGNED_TASK = "ALTER TABLE assigned_task_tbl ADD COLUMN emp_name TEXT;";
    private static final String ALTER_TABLE_ADD_COLUMN_ATTENDANCE = "ALTER TABLE employee_attendance_tbl ADD COLUMN emp_name TEXT;";
    private static final String ALTER_TABLE_ADD_COLUMN_ASSIGNED_TASK_UUID = "ALTER TABLE assigned_task_tbl ADD COLUMN uuid TEXT;";
    private static final String ALTER_TABLE_ADD_COLUMN_TABLE_ESTATE = "ALTER TABLE estate_tbl ADD COLUMN weight_count TEXT;";

    //FILE PATH TO LOG ISSUES

    private static final String ERROR_LOG_FILE = "/data/data/com.jalriRex.smart.bellvantage.smartscale/databases/error_log.txt";
    /**
     * These are absolute paths under the package's default data directory, next to the database
     * file. saveMigratedDataToFile and saveCursorDataToFile append to them during onUpgrade and
     * create a file when it is missing. Nothing in the class truncates them, so entries from every
     * upgrade accumulate.
     */
    private static final String MIGRATION_DATA_FILE = "/data/data/com.jalriRex.smart.bellvantage.smartscale/databases/migration_data.txt";
    private static final String DUPLICATE_SINGLE_WEIGHT_DATA_FILE = "/data/data/com.jalriRex.smart.bellvantage.smartscale/databases/duplicate_data_single_weight.txt";

    /**
     * Receives the version-46 duplicate rows of assigned_task_tbl, one comma-separated line per
     * row. saveCursorDataToFile writes them before the same rows are copied into
     * duplicate_task_tbl.
     */
    private static final String DUPLICATE_DATA_FILE = "/data/data/com.jalriRex.smart.bellvantage.smartscale/databases/duplicate_data.txt";


    /**
     * Names the file that importDatabase overwrites. It is a mutable public static, and it has to
     * name the same file the helper opens under DATABASE_NAME; if the two diverge, an import
     * writes a file the helper never reads.
     */
    public static String DB_FILEPATH = "/data/data/com.jalriRex.smart.bellvantage.smartscale/databases/bv_smart_scale_1.db";

    /**
     * SQLite gives the declared type string NUMERIC affinity, because it contains none of INT,
     * CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB. Text such as the 'HIGH MODE' default stays text,
     * but a value that looks like a number is stored as a number. Fresh installs instead get
     * DeductionMode TEXT from CREATE_SESSION_TABLE.
     */
    private static final String ADD_DEDUCTION_MODE_TO_SESSION_TABLE = "ALTER TABLE session_tbl"
            + " ADD COLUMN DeductionMode string  DEFAULT  'HIGH MODE';";
    /**
     * Added by the version-31 block, so existing tasks get payType ''. The column is read and
     * written through ASSIGNED_CHECK_TYPE.
     */
    private static final String ADD_PAY_TYPE_TO_ASSIGNED_TASK_TABLE = "ALTER TABLE assigned_task_tbl"
            + " ADD COLUMN payType TEXT  DEFAULT  '';";


    /**
     * SQLiteOpenHelper compares this with the user_version stored in the database file. A lower
     * stored value triggers onUpgrade(db, stored, 53), and the file is stamped 53 once that call
     * returns. Every block in onUpgrade is keyed on oldVersion, so a schema change needs both a
     * higher number here and a new block there.
     */
    public static final int DATABASE_VERSION = 53;

    /**
     * File name handed to SQLiteOpenHelper, which opens it from the app's databases directory.
     */
    public static final String DATABASE_NAME = "bv_smart_scale_1.db";


    /**
     * company_tbl
     */
    public static final String TABLE_COMPANY = "company_tbl";
    /**
     * Neither company_tbl nor most of the lookup tables below declare a key, so inserting the same
     * Company_id twice leaves two rows. De-duplication is up to whoever writes them; deleteAllData
     * can empty such a table before it is filled again.
     */
    private static final String CREATE_COMPANY_TABLE = "CREATE  TABLE IF NOT EXISTS company_tbl (Company_id INTEGER, Company_name TEXT); ";
    public static final String COMPANY_ID = "Company_id";
    public static final String COMPANY_NAME = "Company_name";

    /**
     * estate_tbl
     */
    public static final String TABLE_ESTATE = "estate_tbl";
    /**
     * Has no key on estate_id; the version-53 block rebuilds this table with one row per
     * estate_id. weight_count and weight_limit are part of the fresh-install schema, while
     * upgraded databases get them from that rebuild.
     */
    private static final String CREATE_ESTATE_TABLE = "CREATE  TABLE IF NOT EXISTS estate_tbl (estate_id INTEGER, Company_id INTEGER, estate_deduction_mode TEXT, estate_name TEXT, weight_count TEXT, weight_limit TEXT); ";
    /**
     * The version-53 block issues an inline statement with these same columns, so a column change
     * here must be made there too.
     */
    private static final String CREATE_ESTATE_TABLE_NEW = "CREATE TABLE IF NOT EXISTS estate_tbl_new (estate_id INTEGER, Company_id INTEGER, estate_deduction_mode TEXT, estate_name TEXT, weight_count TEXT, weight_limit TEXT);";
    public static final String ESTATE_ID = "estate_id";
    public static final String ESTATE_DEDUCTION_MODE = "estate_deduction_mode";
    public static final String ESTATE_COMPANY_ID = "Company_id";
    public static final String ESTATE_NAME = "estate_name";

    /**
     * ESTATE_WEIGHT_COUNTS_JSON names the weight_count column. The version-54 block adds that
     * column to estate tables that lack it.
     */
    public static final String ESTATE_WEIGHT_COUNTS_JSON = "weight_count";

    public static final String ESTATE_WEIGHT_LIMITS_JSON = "weight_limit";

    /**
     * division_tbl
     */
    public static final String TABLE_DIVISION = "division_tbl";
    /**
     * division_tbl spells the column company_id in lower case, while company_tbl and estate_tbl
     * use Company_id. SQLite matches column names case-insensitively, so SQL written with either
     * spelling finds the column.
     */
    private static final String CREATE_DIVISION_TABLE = "CREATE  TABLE IF NOT EXISTS division_tbl (division_id INTEGER, company_id INTEGER, estate_id INTEGER, division_name TEXT); ";
    public static final String DIVISION_ID = "division_id";
    public static final String DIVISION_COMPANY_ID = "company_id";
    public static final String DIVISION_ESTATE_ID = "estate_id";
    public static final String DIVISION_NAME = "division_name";

    /**
     * field_tbl
     */
    public static final String TABLE_FIELD = "field_tbl";
    /**
     * weight, hectares and norm are TEXT. Any arithmetic on them relies on SQLite converting the
     * text to a number when it is used in an expression.
     */
    private static final String CREATE_FIELD_TABLE = "CREATE  TABLE IF NOT EXISTS field_tbl (field_id INTEGER, division_id INTEGER, estate_id INTEGER, company_id INTEGER, weight TEXT, field_name TEXT, cardNumber TEXT, hectares TEXT, norm TEXT); ";
    public static final String FIELD_TABLE_FIELD_ID = "field_id";
    public static final String FIELD_TABLE_DIVISION_ID = "division_id";
    public static final String FIELD_TABLE_ESTATE_ID = "estate_id";
    public static final String FIELD_TABLE_COMPANY_ID = "company_id";
    public static final String FIELD_TABLE_WEIGHT = "weight";
    public static final String FIELD_TABLE_FIELD_NAME = "field_name";
    public static final String FIELD_TABLE_CARD_NUMBER = "cardNumber";
    public static final String FIELD_TABLE_HECTARES = "hectares";
    public static final String FIELD_TABLE_NORM = "norm";





    /**
     * division_device_tbl_new
     */

    public static final String TABLE_DIVISION_DEVICE_NEW = "division_device_tbl_new";

    /**
     * INTEGER PRIMARY KEY without AUTOINCREMENT makes division_device_id the rowid. An explicit id
     * is stored as given; when it is omitted, SQLite picks one above the current largest and may
     * reuse the ids of deleted rows. The version-49 block creates an identical table inline and
     * renames it over division_device_tbl.
     */
    private static final String CREATE_DIVISION_DEVICE_TABLE_NEW = "CREATE TABLE IF NOT EXISTS division_device_tbl_new (" +
            "division_device_id INTEGER PRIMARY KEY, " +
            "company_id INTEGER, " +
            "estate_id INTEGER, " +
            "division_id INTEGER, " +
            "scale_id INTEGER, " +
            "effective_date DATE, " +
            "serial_number TEXT, " +
            "mac TEXT, " +
            "type TEXT" +
            "); ";



    /**
     * division_device_tbl
     */
    public static final String TABLE_DIVISION_DEVICE = "division_device_tbl";
    /**
     * Fresh installs get AUTOINCREMENT here, which tracks ids in sqlite_sequence and never reuses
     * one. Databases upgraded from before version 49 end up with the rowid-alias form from that
     * block's rebuild, so the two kinds of install differ in id reuse.
     */
    private static final String CREATE_DIVISION_DEVICE_TABLE = "CREATE  TABLE IF NOT EXISTS division_device_tbl (division_device_id INTEGER PRIMARY KEY AUTOINCREMENT, company_id INTEGER, estate_id INTEGER, division_id INTEGER, scale_id INTEGER, effective_date DATE, serial_number TEXT, mac TEXT, type TEXT); ";
    public static final String DIVISION_DEVICE_ID = "division_device_id";
    public static final String DIVISION_DEVICE_COMPANY_ID = "company_id";
    public static final String DIVISION_DEVICE_ESTATE_ID = "estate_id";
    public static final String DIVISION_DEVICE_DIVISION_ID = "division_id";
    public static final String DIVISION_DEVICE_SCALE_ID = "scale_id";
    public static final String DIVISION_DEVICE_EFFECTIVE_DATE = "effective_date";
    public static final String DIVISION_DEVICE_DEVICE_SN = "serial_number";
    public static final String DIVISION_DEVICE_MAC = "mac";
    public static final String DIVISION_DEVICE_TYPE = "type";


    /**
     * employee_tbl
     */
    public static final String TABLE_EMPLOYEE = "employee_tbl";
    /**
     * empKey is the primary key, so a second row with the same empKey is rejected on a plain
     * insert. The version-32 block drops and recreates this table, discarding every employee row
     * stored before it.
     */
    private static final String CREATE_EMPLOYEE_TABLE = "CREATE TABLE IF NOT EXISTS employee_tbl (empKey TEXT PRIMARY KEY, division TEXT, empNo TEXT, empName TEXT, company_id INTEGER, type TEXT, cardNo TEXT, epf TEXT, profilePic TEXT, card_uid TEXT); ";
    public static final String EMPLOYEE_DIVISION = "division";
    public static final String EMPLOYEE_EMPKEY = "empKey";
    public static final String EMPLOYEE_EMPNO = "empNo";
    public static final String EMPLOYEE_NAME = "empName";
    public static final String EMPLOYEE_COMPANY_ID = "company_id";
    public static final String EMPLOYEE_TYPE = "type";
    public static final String EMPLOYEE_CARD_NO = "cardNo";
    public static final String EMPLOYEE_EPF = "epf";
    public static final String EMPLOYEE_CARD_UID = "card_uid";
    public static final String EMPLOYEE_IMAGE = "profilePic";

    /**
     * employee_pic_uploads_tbl
     */

    public static final String TABLE_EMPLOYEE_PIC_UPLOADS = "employee_pic_uploads_tbl";
    /**
     * The key column is spelled emyKey, and EMPLOYEE_PIC_UPLOADS_EMP_KEY carries that exact
     * spelling, so queries should go through the constant. isUploaded is an integer flag, so the =
     * 1 and = 0 counts in syncCount and toSyncCount can be applied to it.
     */
    private static final String CREATE_TABLE_EMPLOYEE_PIC_UPLOADS = "CREATE TABLE IF NOT EXISTS employee_pic_uploads_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, emyKey TEXT, userId TEXT, photoTakenDateAndTime TEXT, photoUploadedDateAndTime TEXT, isUploaded INTEGER, photoName TEXT, photoActualPath TEXT); ";
    public static final String EMPLOYEE_PIC_UPLOADS_ID = "id";
    public static final String EMPLOYEE_PIC_UPLOADS_EMP_KEY = "emyKey";
    public static final String EMPLOYEE_PIC_UPLOADS_USER_ID = "userId";
    public static final String EMPLOYEE_PIC_UPLOADS_PHOTO_TAKEN_DATE_AND_TIME = "photoTakenDateAndTime";
    public static final String EMPLOYEE_PIC_UPLOADS_PHOTO_UPLOADED_DATE_AND_TIME = "photoUploadedDateAndTime";
    public static final String EMPLOYEE_PIC_UPLOADS_IS_UPLOADED = "isUploaded";
    public static final String EMPLOYEE_PIC_UPLOADS_PHOTO_NAME = "photoName";
    public static final String EMPLOYEE_PIC_UPLOADS_PHOTO_ACTUAL_PATH = "photoActualPath";



    /**
     * employee_temp_tbl
     */

    public static final String TABLE_EMPLOYEE_TEMP = "employee_temp_tbl";
    /**
     * Mirrors employee_tbl, with Created_Date in place of profilePic. The version-32 block drops
     * and recreates it together with employee_tbl.
     */
    private static final String CREATE_EMPLOYEE_TEMP_TABLE = "CREATE TABLE IF NOT EXISTS employee_temp_tbl (empKey TEXT PRIMARY KEY, division TEXT, empNo TEXT, empName TEXT, company_id INTEGER, type TEXT, cardNo TEXT, epf TEXT, card_uid TEXT,Created_Date TEXT); ";
    public static final String EMPLOYEE_TEMP_CREATED_DATE = "Created_Date";

    /**
     * gang_tbl
     */

    public static final String TABLE_GANG = "gang_tbl";
    private static final String CREATE_GANG_TABLE = "CREATE  TABLE IF NOT EXISTS gang_tbl (gang_id INTEGER, division_id INTEGER, estate_id INTEGER, company_id INTEGER, gang_name TEXT); ";
    public static final String GANG_ID = "gang_id";
    public static final String GANG_DIVISION_ID = "division_id";
    public static final String GANG_ESTATE_ID = "estate_id";
    public static final String GANG_COMPANY_ID = "company_id";
    public static final String GANG_NAME = "gang_name";

    /**
     * gang_workers_tbl
     */

    public static final String TABLE_GANG_WORKERS = "gang_workers_tbl";
    /**
     * gang_workers_id here and field_gang_id below use AUTOINCREMENT. Each inserted link row gets
     * a fresh id even when the same gang, field or epf pairing is inserted again, because no
     * uniqueness is enforced on those pairings.
     */
    private static final String CREATE_GANG_WORKERS_TABLE = "CREATE  TABLE IF NOT EXISTS gang_workers_tbl (gang_workers_id INTEGER PRIMARY KEY AUTOINCREMENT, company_id INTEGER, estate_id INTEGER, division_id INTEGER, gang_id INTEGER, epf TEXT, effective_date DATE); ";
    public static final String GANG_WORKERS_ID = "gang_workers_id";
    public static final String GANG_WORKERS_COMPANY_ID = "company_id";
    public static final String GANG_WORKERS_ESTATE_ID = "estate_id";
    public static final String GANG_WORKERS_DIVISION_ID = "division_id";
    public static final String GANG_WORKERS_GANG_ID = "gang_id";
    public static final String GANG_WORKERS_EFFECTIVE_DATE = "effective_date";
    public static final String GANG_WORKERS_EPF = "epf";

    /**
     * field_gang_tbl
     */
    public static final String TABLE_FIELD_GANG = "field_gang_tbl";
    private static final String CREATE_FIELD_GANG_TABLE = "CREATE  TABLE IF NOT EXISTS field_gang_tbl (field_gang_id INTEGER PRIMARY KEY AUTOINCREMENT, company_id INTEGER, estate_id INTEGER, division_id INTEGER, field_id INTEGER, gang_id INTEGER, date DATE); ";
    public static final String FIELD_GANG_ID = "field_gang_id";
    public static final String FIELD_GANG_COMPANY_ID = "company_id";
    public static final String FIELD_GANG_ESTATE_ID = "estate_id";
    public static final String FIELD_GANG_DIVISION_ID = "division_id";
    public static final String FIELD_GANG_FIELD_ID = "field_id";
    public static final String FIELD_GANG_GANG_ID = "gang_id";
    public static final String FIELD_GANG_DATE = "date";

    /**
     * role_tbl
     */
    public static final String TABLE_ROLE = "role_tbl";
    /**
     * A text primary key here, and in the main category, sub category and cost centre tables,
     * means a repeated id makes a plain insert fail rather than add a second row.
     */
    private static final String CREATE_TABLE_ROLE = "CREATE TABLE IF NOT EXISTS role_tbl (id TEXT PRIMARY KEY, role TEXT); ";
    public static final String ROLE_ID = "id";
    public static final String ROLE_NAME = "role";

    /**
     * user_tbl
     */
    public static final String TABLE_USER_DETAILS = "user_tbl";
    /**
     * There is no key on id, so several rows with the same user id can exist side by side.
     */
    private static final String CREATE_USER_TABLE = "CREATE  TABLE IF NOT EXISTS user_tbl (id INTEGER, username TEXT, password TEXT, companyId INTEGER, estateId INTEGER, divisionId INTEGER, roleId INTEGER, phoneNumber TEXT, name TEXT, url TEXT); ";
    public static final String USER_ID = "id";
    public static final String USER_USERNAME = "username";
    public static final String USER_PASSWORD = "password";
    public static final String USER_COMPANY_ID = "companyId";
    public static final String USER_ESTATE_ID = "estateId";
    public static final String USER_DIVISION_ID = "divisionId";
    public static final String USER_ROLE_ID = "roleId";
    public static final String USER_PHONE_NUMBER = "phoneNumber";
    public static final String USER_NAME = "name";
    public static final String USER_URL = "url";

    /**
     * factory_weight_tbl
     */
    public static final String TABLE_FACTORY_WEIGHT = "factory_weight_tbl";
    /**
     * is_upload is an INTEGER flag that syncCount and toSyncCount compare with 1 and 0. A row
     * whose flag is NULL matches neither, so it is counted as neither synced nor pending. Weights
     * are kept as TEXT.
     */
    private static final String CREATE_FACTORY_WEIGHT_TABLE = "CREATE  TABLE IF NOT EXISTS factory_weight_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, empNo TEXT, empName TEXT, date TEXT, deductedWeight TEXT, actualWeight TEXT, netWeight TEXT, boxWeight TEXT, fieldId TEXT, is_upload INTEGER, sessionType INTEGER, sequence INTEGER); ";
    public static final String FACTORY_ID = "id";
    public static final String FACTORY_EMPNO = "empNo";
    public static final String FACTORY_EMPNAME = "empName";
    public static final String FACTORY_DATE = "date";
    public static final String FACTORY_DEDUCTEDWEIGHT = "deductedWeight";
    public static final String FACTORY_ACTUALWEIGHT = "actualWeight";
    public static final String FACTORY_NETWEIGHT = "netWeight";
    public static final String FACTORY_BOXWEIGHT = "boxWeight";
    public static final String FACTORY_FIELDID = "fieldId";
    public static final String FACTORY_IS_UPLOAD = "is_upload";
    public static final String FACTORY_SESSION = "sessionType";
    public static final String FACTORY_WEIGHT_SEQ = "sequence";

    /**
     * field_weight_tbl
     */
    public static final String TABLE_FIELD_WEIGHT = "field_weight_tbl";
    /**
     * Same layout as factory_weight_tbl minus boxWeight. fieldId is typed INTEGER here but TEXT in
     * factory_weight_tbl.
     */
    private static final String CREATE_FIELD_WEIGHT_TABLE = "CREATE  TABLE IF NOT EXISTS field_weight_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, empNo TEXT, empName TEXT, date TEXT, deductedWeight TEXT, actualWeight TEXT, netWeight TEXT, is_upload INTEGER, sessionType INTEGER, fieldId INTEGER, sequence INTEGER); ";
    public static final String FIELD_ID = "id";
    public static final String FIELD_EMPNO = "empNo";
    public static final String FIELD_EMPNAME = "empName";
    public static final String FIELD_DATE = "date";
    public static final String FIELD_DEDUCTEDWEIGHT = "deductedWeight";
    public static final String FIELD_ACTUALWEIGHT = "actualWeight";
    public static final String FIELD_NETWEIGHT = "netWeight";
    public static final String FIELD_IS_UPLOAD = "is_upload";
    public static final String FIELD_SESSION = "sessionType";
    public static final String FIELD_WEIGHT_FIELD_ID = "fieldId";
    public static final String FIELD_WEIGHT_SEQ = "sequence";

    /**
     * employee_attendance_tbl
     */

    public static final String TABLE_EMPLOYEE_ATTENDANCE = "employee_attendance_tbl";
    /**
     * New installs get empKey and server_id from this statement. Older installs get them from the
     * version-32 and 33 blocks with a '0' default. addNewColumnToAttendanceTable checks for
     * emp_name and adds it when missing.
     */
    private static final String CREATE_EMPLOYEE_ATTENDANCE_TABLE = "CREATE  TABLE IF NOT EXISTS employee_attendance_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT, empNo TEXT, empKey TEXT, emp_name TEXT, checkIn TEXT, checkOut TEXT, date TEXT, checkedUser TEXT, checkedDate TEXT, isChecked INTEGER, is_upload INTEGER); ";
    public static final String ATTENDANCE__SERVER_ID = "server_id";
    public static final String ATTENDANCE_EMPKEY = "empKey";
    public static final String ATTENDANCE_ID = "id";
    public static final String ATTENDANCE_EMPNO = "empNo";
    public static final String ATTENDANCE_EMPNAME = "emp_name";

    public static final String ATTENDANCE_CHECKIN = "checkIn";
    public static final String ATTENDANCE_CHECKOUT = "checkOut";
    public static final String ATTENDANCE_DATE = "date";
    public static final String ATTENDANCE_CHECKED_USER = "checkedUser";
    public static final String ATTENDANCE_CHECKED_DATE = "checkedDate";
    public static final String ATTENDANCE_IS_CHECKED = "isChecked";
    public static final String ATTENDANCE_IS_UPLOAD = "is_upload";

    /**
     * session_tbl
     */
    public static final String TABLE_SESSION = "session_tbl";
    /**
     * isUpload is TEXT here, while most other tables use an INTEGER flag. When it is compared with
     * the literal 1, as the counting methods do, SQLite applies the column's text affinity to the
     * literal, so rows holding '1' match. An integer 1 written into this column is also stored as
     * '1'.
     */
    private static final String CREATE_SESSION_TABLE = "CREATE TABLE IF NOT EXISTS session_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, startTime TEXT, startDate TEXT, endTime TEXT, endDate TEXT, saveWeightType TEXT, pluckingType TEXT, estateId TEXT, fieldId TEXT, divisionId TEXT, gangId TEXT, companyId TEXT, startBatteryPhone TEXT, startBatteryScale TEXT, endBatteryPhone TEXT, endBatteryScale TEXT, version TEXT, userId TEXT, scaleId TEXT, driverId TEXT, boxCount INTEGER, isSupplier INTEGER, isUpload TEXT, DeductionMode TEXT,sessionReopened INTEGER ); ";
    public static final String SESSION_ID = "id";
    public static final String SESSION_TYPE = "type";
    public static final String SESSION_START_TIME = "startTime";
    public static final String SESSION_START_DATE = "startDate";
    public static final String SESSION_END_TIME = "endTime";
    public static final String SESSION_END_DATE = "endDate";
    public static final String SESSION_SAVE_WEIGHT_TYPE = "saveWeightType";
    public static final String SESSION_PLUCKING_TYPE = "pluckingType";
    public static final String SESSION_ESTATE_ID = "estateId";
    public static final String SESSION_FIELD_ID = "fieldId";
    public static final String SESSION_DIVISION_ID = "divisionId";
    public static final String SESSION_GANG_ID = "gangId";
    public static final String SESSION_COMPANY_ID = "companyId";
    public static final String SESSION_START_BATTERY_PHONE = "startBatteryPhone";
    public static final String SESSION_START_BATTERY_SCALE = "startBatteryScale";
    public static final String SESSION_END_BATTERY_PHONE = "endBatteryPhone";
    public static final String SESSION_END_BATTERY_SCALE = "endBatteryScale";
    public static final String SESSION_VERSION = "version";
    public static final String SESSION_USER_ID = "userId";
    public static final String SESSION_SCALE_ID = "scaleId";
    public static final String SESSION_DRIVER_ID = "driverId";
    public static final String SESSION_BOX_COUNT = "boxCount";
    public static final String SESSION_IS_SUPPLIER = "isSupplier";
    public static final String SESSION_IS_UPLOAD = "isUpload";
    public static final String SESSION_DEDUCTION_MODE = "DeductionMode";
    public static final String SESSION_REOPENED = "sessionReopened";
    public static final String SESSION_PLUCKING_METHOD = "pluckingMethod";
    /**
     * deviceId, signalLevelStart and signalLevelEnd are added only by the version-49 block.
     * CREATE_SESSION_TABLE does not list them, so a database built by onCreate has none of these
     * three columns.
     */
    public static final String SESSION_DEVICE_ID = "deviceId";
    public static final String SESSION_SIGNAL_LEVEL = "signalLevelStart";
    public static final String SESSION_SIGNAL_LEVEL_END = "signalLevelEnd";



    /**
     * single_weight_tbl
     */
    public static final String TABLE_SINGLE_WEIGHT = "single_weight_tbl";
    /**
     * The UNIQUE key (sessionType, empNo, date, estateId, divisionId) with ON CONFLICT REPLACE
     * makes a matching insert delete the old row and insert the new one under a new id. For
     * example, saving empNo 12 twice with the same session, date, estate and division leaves one
     * row holding the second weight. SQLite treats NULLs in a UNIQUE key as distinct, so rows with
     * a NULL in any of those five columns never replace each other.
     */
    private static final String CREATE_SINGLE_WEIGHT_TABLE = "CREATE  TABLE IF NOT EXISTS single_weight_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, empNo TEXT, empKey TEXT, empName TEXT, cardNumber TEXT, date TEXT, deductedWeight TEXT, actualWeight TEXT, netWeight TEXT, phoneNetWeight TEXT, extraWeight TEXT, is_upload INTEGER, sessionType TEXT, submit_type TEXT, img_bitmap BLOB, gangExist INTEGER, gangId INTEGER, estateId INTEGER, divisionId INTEGER, companyId INTEGER, fieldId INTEGER, userId TEXT, serialNumber TEXT, pluckingType TEXT, pluckingMethod TEXT,deductionMode TEXT, isDbExist TEXT, UNIQUE (sessionType, empNo, date,estateId, divisionId) ON CONFLICT REPLACE);";
    /**
     * Created by the version-47 block with the same schema as single_weight_tbl. It is filled with
     * one row per duplicate group and then renamed to single_weight_tbl.
     */
    private static final String CREATE_SINGLE_WEIGHT_TABLE_NEW = "CREATE TABLE IF NOT EXISTS single_weight_tbl_new (id INTEGER PRIMARY KEY AUTOINCREMENT, empNo TEXT, empKey TEXT, empName TEXT, cardNumber TEXT, date TEXT, deductedWeight TEXT, actualWeight TEXT, netWeight TEXT, phoneNetWeight TEXT, extraWeight TEXT, is_upload INTEGER, sessionType TEXT, submit_type TEXT, img_bitmap BLOB, gangExist INTEGER, gangId INTEGER, estateId INTEGER, divisionId INTEGER, companyId INTEGER, fieldId INTEGER, userId TEXT, serialNumber TEXT, pluckingType TEXT, pluckingMethod TEXT, deductionMode TEXT, isDbExist TEXT, UNIQUE (sessionType, empNo, date, estateId, divisionId) ON CONFLICT REPLACE);";

    /**
     * Has the same columns as single_weight_tbl but no UNIQUE clause, so it keeps every row the
     * version-47 block moves into it, however many share a key.
     */
    private static final String CREATE_SINGLE_WEIGHT_TABLE_DUPLICATES = "CREATE  TABLE IF NOT EXISTS single_weight_tbl_duplicates (id INTEGER PRIMARY KEY AUTOINCREMENT, empNo TEXT, empKey TEXT, empName TEXT, cardNumber TEXT, date TEXT, deductedWeight TEXT, actualWeight TEXT, netWeight TEXT, phoneNetWeight TEXT, extraWeight TEXT, is_upload INTEGER, sessionType TEXT, submit_type TEXT, img_bitmap BLOB, gangExist INTEGER, gangId INTEGER, estateId INTEGER, divisionId INTEGER, companyId INTEGER, fieldId INTEGER, userId TEXT, serialNumber TEXT, pluckingType TEXT, pluckingMethod TEXT,deductionMode TEXT, isDbExist TEXT); ";

    /**
     * Each *_DUPLICATES constant holds the same column name as its single_weight_tbl counterpart,
     * so either set of names addresses either table.
     */
    public static final String SINGLE_ID = "id";
    public static final String SINGLE_EMPNO = "empNo";
    public static final String SINGLE_ID_DUPLICATES = "id";
    public static final String SINGLE_EMPNO_DUPLICATES = "empNo";
    public static final String SINGLE_EMPKEY = "empKey";
    public static final String SINGLE_EMPKEY_DUPLICATES = "empKey";
    public static final String SINGLE_EMPNAME = "empName";
    public static final String SINGLE_EMPNAME_DUPLICATES = "empName";
    public static final String SINGLE_CARD_NUMBER = "cardNumber";
    public static final String SINGLE_CARD_NUMBER_DUPLICATES = "cardNumber";
    public static final String SINGLE_DATE = "date";
    public static final String SINGLE_DATE_DUPLICATES = "date";
    public static final String SINGLE_DEDUCTEDWEIGHT = "deductedWeight";
    public static final String SINGLE_DEDUCTEDWEIGHT_DUPLICATES = "deductedWeight";
    public static final String SINGLE_ACTUALWEIGHT = "actualWeight";
    public static final String SINGLE_ACTUALWEIGHT_DUPLICATES = "actualWeight";
    public static final String SINGLE_NETWEIGHT = "netWeight";
    public static final String SINGLE_NETWEIGHT_DUPLICATES = "netWeight";
    public static final String SINGLE_PHONE_NETWEIGHT = "phoneNetWeight";
    public static final String SINGLE_PHONE_NETWEIGHT_DUPLICATES = "phoneNetWeight";
    public static final String SINGLE_EXTRAWEIGHT = "extraWeight";
    public static final String SINGLE_EXTRAWEIGHT_DUPLICATES = "extraWeight";
    public static final String SINGLE_IS_UPLOAD = "is_upload";
    public static final String SINGLE_IS_UPLOAD_DUPLICATES = "is_upload";
    public static final String SINGLE_SESSION = "sessionType";
    public static final String SINGLE_SESSION_DUPLICATES = "sessionType";
    public static final String SINGLE_DATA_SUBMIT_TYPE = "submit_type";
    public static final String SINGLE_DATA_SUBMIT_TYPE_DUPLICATES = "submit_type";
    public static final String SINGLE_IMAGE_UPLOAD = "img_bitmap";
    public static final String SINGLE_IMAGE_UPLOAD_DUPLICATES = "img_bitmap";

    public static final String SINGLE_GANG_EXIST = "gangExist";
    public static final String SINGLE_GANG_EXIST_DUPLICATES = "gangExist";
    public static final String SINGLE_GANG_ID = "gangId";
    public static final String SINGLE_GANG_ID_DUPLICATES = "gangId";
    public static final String SINGLE_ESTATE_ID = "estateId";
    public static final String SINGLE_ESTATE_ID_DUPLICATES = "estateId";
    public static final String SINGLE_DIVISION_ID = "divisionId";
    public static final String SINGLE_DIVISION_ID_DUPLICATES = "divisionId";
    public static final String SINGLE_COMPANY_ID = "companyId";
    public static final String SINGLE_COMPANY_ID_DUPLICATES = "companyId";
    public static final String SINGLE_FIELD_ID = "fieldId";
    public static final String SINGLE_FIELD_ID_DUPLICATES = "fieldId";
    public static final String SINGLE_USER_ID = "userId";
    public static final String SINGLE_USER_ID_DUPLICATES = "userId";
    public static final String SINGLE_SERIAL_NUMBER_DUPLICATES = "serialNumber";

    public static final String SINGLE_SERIAL_NUMBER = "serialNumber";
    public static final String SINGLE_PLUCKING_TYPE = "pluckingType";
    public static final String SINGLE_PLUCKING_TYPE_DUPLICATES = "pluckingType";
    public static final String SINGLE_PLUCKING_METHOD = "pluckingMethod";
    public static final String SINGLE_PLUCKING_METHOD_DUPLICATES = "pluckingMethod";
    public static final String SINGLE_DEDUCTION_MODE = "deductionMode";
    public static final String SINGLE_DEDUCTION_MODE_DUPLICATES = "deductionMode";
    public static final String SINGLE_DB_EXIST = "isDbExist";
    public static final String SINGLE_DB_EXIST_DUPLICATES = "isDbExist";


    /**
     * mac_tbl
     */
    public static final String TABLE_MAC = "mac_tbl";
    /**
     * UNIQUE(serialNumber, macAddress) has no conflict clause, so SQLite's default ABORT applies
     * and inserting a pair that is already stored fails. The same serial number with a different
     * MAC address is accepted.
     */
    private static final String CREATE_MAC_TABLE = "CREATE TABLE IF NOT EXISTS mac_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, serialNumber TEXT, macAddress TEXT, UNIQUE(serialNumber,macAddress)); ";
    public static final String MAC_ID = "id";
    public static final String MAC_NAME = "name";
    public static final String MAC_SERIAL = "serialNumber";
    public static final String MAC_ADDRESS = "macAddress";

    /**
     * plucked_progress_tbl
     */

    public static final String TABLE_PLUCKED_PROGRESS = "plucked_progress_tbl";
    /**
     * Completed state, hectares and weights for the main field and the other field are stored as
     * TEXT, with isUpload as the integer flag.
     */
    private static final String CREATE_TABLE_PLUCKED_PROGRESS = "CREATE TABLE IF NOT EXISTS plucked_progress_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, session TEXT, completed TEXT, fieldId INTEGER, hectaresPlucked TEXT, pluckedWeight TEXT, otherFieldId INTEGER, hectaresPluckedOther TEXT, otherWeight TEXT, isUpload INTEGER); ";
    public static final String PLUCKED_PROG_ID = "id";
    public static final String PLUCKED_PROG_DATE = "date";
    public static final String PLUCKED_PROG_SESSION = "session";
    public static final String PLUCKED_PROG_COMPLETED = "completed";
    public static final String PLUCKED_PROG_FIELD_ID = "fieldId";
    public static final String PLUCKED_PROG_HECTARES = "hectaresPlucked";
    public static final String PLUCKED_PROG_PLUCKED_WEIGHT = "pluckedWeight";
    public static final String PLUCKED_PROG_FIELD_ID_OTHER = "otherFieldId";
    public static final String PLUCKED_PROG_HECTARES_OTHER = "hectaresPluckedOther";
    public static final String PLUCKED_PROG_OTHER_WEIGHT = "otherWeight";
    public static final String PLUCKED_PROG_IS_UPLOAD = "isUpload";

    /**
     * main_category_tbl
     */
    public static final String TABLE_MAIN_CATEGORY = "main_category_tbl";
    private static final String CREATE_TABLE_MAIN_CATEGORY = "CREATE TABLE IF NOT EXISTS main_category_tbl (id TEXT PRIMARY KEY, name TEXT); ";
    public static final String MAIN_ID = "id";
    public static final String MAIN_NAME = "name";

    /**
     * sub_category_tbl
     */
    public static final String TABLE_SUB_CATEGORY = "sub_category_tbl";
    private static final String CREATE_TABLE_SUB_CATEGORY = "CREATE TABLE IF NOT EXISTS sub_category_tbl (id TEXT PRIMARY KEY, name TEXT); ";
    public static final String SUB_ID = "id";
    public static final String SUB_NAME = "name";

    /**
     * cost_centre_tbl
     */
    public static final String TABLE_COST_CENTRE = "cost_centre_tbl";
    private static final String CREATE_TABLE_COST_CENTRE = "CREATE TABLE IF NOT EXISTS cost_centre_tbl (code TEXT PRIMARY KEY, name TEXT); ";
    public static final String COST_CENTRE_CODE = "code";
    public static final String COST_CENTRE_NAME = "name";

    /**
     * job_tbl
     */
    public static final String TABLE_JOB = "job_tbl";
    /**
     * afterSeven is in the fresh-install schema. Older databases get it from
     * addNewColumnToJobTable in the version-43 block, with no default, so their existing jobs read
     * NULL.
     */
    private static final String CREATE_TABLE_JOB = "CREATE TABLE IF NOT EXISTS job_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, code TEXT, name TEXT,afterSeven TEXT)";
    public static final String JOB_ID = "id";
    public static final String JOB_CODE = "code";
    public static final String JOB_NAME = "name";
    public static final String JOB_AFTER_SEVEN = "afterSeven";
    /**
     * account_tbl
     */
    public static final String TABLE_ACCOUNT = "account_tbl";
    private static final String CREATE_TABLE_ACCOUNT = "CREATE TABLE IF NOT EXISTS account_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, category_id TEXT, sub_id TEXT, cost_centre_code TEXT, job_code TEXT, ref_code TEXT); ";
    public static final String ACCOUNT_ID = "id";
    public static final String ACCOUNT_CATEGORY_ID = "category_id";
    public static final String ACCOUNT_SUB_ID = "sub_id";
    public static final String ACCOUNT_COST_CENTRE_CODE = "cost_centre_code";
    public static final String ACCOUNT_JOB_CODE = "job_code";
    public static final String ACCOUNT_REF_CODE = "ref_code";

    /**
     * assigned_task_tbl
     */
    public static final String TABLE_ASSIGNED_TASK = "assigned_task_tbl";
    /**
     * UNIQUE (date, emp_id, field_id, job_code) has no conflict clause, so a second task for the
     * same employee, field, job and date makes a plain insert fail with a constraint error instead
     * of replacing the first. Rows with a NULL in any key column are not treated as equal, so
     * those can repeat. The estate column is spelled esatateId, and ASSIGNED_ESTATE_ID holds that
     * spelling.
     */
    private static final String CREATE_TABLE_ASSIGNED_TASK = "CREATE TABLE IF NOT EXISTS assigned_task_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, job_code TEXT, field_id TEXT, date TEXT, emp_key TEXT, emp_id TEXT, emp_name TEXT, emp_type TEXT, status TEXT, reason TEXT, name TEXT, location TEXT, selectedType TEXT, deviceSerial TEXT, task_check_in_time TEXT, task_check_out_time TEXT, checkIn_is_upload TEXT, checkOut_is_upload TEXT, companyId TEXT, esatateId TEXT, divisionId TEXT, userId TEXT, cardNumber TEXT, payType TEXT, dbExist TEXT, uuid TEXT, UNIQUE (date, emp_id, field_id, job_code));";

    /**
     * Target of the version-46 rebuild: it receives only the rows whose key appears once and is
     * then renamed to assigned_task_tbl. It includes uuid, which that copy does not fill, so
     * migrated tasks start with uuid NULL.
     */
    private static final String CREATE_TABLE_ASSIGNED_TASK_NEW = "CREATE TABLE IF NOT EXISTS assigned_task_tbl_new (id INTEGER PRIMARY KEY AUTOINCREMENT, job_code TEXT, field_id TEXT, date TEXT, emp_key TEXT, emp_id TEXT, emp_name TEXT, emp_type TEXT, status TEXT, reason TEXT, name TEXT, location TEXT, selectedType TEXT, deviceSerial TEXT, task_check_in_time TEXT, task_check_out_time TEXT, checkIn_is_upload TEXT, checkOut_is_upload TEXT, companyId TEXT, esatateId TEXT, divisionId TEXT, userId TEXT, cardNumber TEXT, payType TEXT, dbExist TEXT, uuid TEXT, UNIQUE (date, emp_id, field_id, job_code));";

    public static final String ASSIGNED_ID = "id";
    public static final String ASSIGNED_JOB_CODE = "job_code";
    public static final String ASSIGNED_FIELD_ID = "field_id";
    public static final String ASSIGNED_DATE = "date";
    public static final String ASSIGNED_EMP_ID = "emp_id";
    public static final String ASSIGNED_EMP_NAME = "emp_name";
    public static final String ASSIGNED_EMP_KEY = "emp_key";
    public static final String ASSIGNED_EMP_TYPE = "emp_type";
    public static final String ASSIGNED_STATUS = "status";
    public static final String ASSIGNED_REASON = "reason";
    public static final String ASSIGNED_NAME = "name";
    public static final String ASSIGNED_LOCATION = "location";
    public static final String ASSIGNED_SELECTED_TYPE = "selectedType";
    public static final String ASSIGNED_DEVICE_SERIAL = "deviceSerial";
    public static final String ASSIGNED_TASK_CHECK_IN_TIME = "task_check_in_time";
    public static final String ASSIGNED_TASK_CHECK_OUT_TIME = "task_check_out_time";
    public static final String ASSIGNED_TASK_UUID = "uuid";
    public static final String ASSIGNED_IS_UPLOAD_CHECKIN = "checkIn_is_upload";
    public static final String ASSIGNED_IS_UPLOAD_CHECKOUT = "checkOut_is_upload";
    public static final String ASSIGNED_COMPANY_ID = "companyId";
    public static final String ASSIGNED_ESTATE_ID = "esatateId";
    public static final String ASSIGNED_DIVISION_ID = "divisionId";
    public static final String ASSIGNED_USER_ID = "userId";
    public static final String ASSIGNED_CARD_NUMBER = "cardNumber";
    public static final String ASSIGNED_CHECK_TYPE = "payType";

    public static final String ASSIGNED_DB_EXIST = "dbExist";
    /**
     * counts_tbl
     */
    public static final String TABLE_COUNTS = "counts_tbl";
    /**
     * Every count column is TEXT, so stored counts compare as text unless cast; for example, '9'
     * sorts after '10'.
     */
    private static final String CREATE_TABLE_COUNTS = "CREATE TABLE IF NOT EXISTS counts_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, field TEXT, company TEXT, division_device TEXT, employee TEXT, estate TEXT, field_gang TEXT, gang TEXT, gang_workers TEXT, users TEXT, jobs TEXT, version TEXT, weight TEXT, attendance TEXT, task TEXT, session TEXT, vehicle_load TEXT, name_adjustment TEXT); ";
    public static final String COUNT_ID = "id";
    public static final String COUNT_FIELD = "field";
    public static final String COUNT_COMPANY = "company";
    public static final String COUNT_DIVISION_DEVICE = "division_device";
    public static final String COUNT_EMPLOYEE = "employee";
    public static final String COUNT_ESTATE = "estate";
    public static final String COUNT_FIELD_GANG = "field_gang";
    public static final String COUNT_GANG = "gang";
    public static final String COUNT_GANG_WORKERS = "gang_workers";
    public static final String COUNT_USERS = "users";
    public static final String COUNT_JOBS = "jobs";
    public static final String COUNT_VERSION = "version";
    public static final String COUNT_WEIGHT = "weight";
    public static final String COUNT_ATTENDANCE = "attendance";
    public static final String COUNT_TASK = "task";
    public static final String COUNT_SESSION = "session";
    public static final String COUNT_VEHICLE_lOAD = "vehicle_load";
    public static final String COUNT_NAME_ADJUSTMENT = "name_adjustment";

    /**
     * scale_config_table
     */

    public static final String TABLE_SCALE_CONFIG = "scale_config";
    /**
     * There is no key on id, so several config rows for one division can coexist.
     */
    private static final String CREATE_TABLE_SCALE_CONFIG_TABLE = "CREATE  TABLE IF NOT EXISTS scale_config (id TEXT, divisionId TEXT, roundup TEXT, showActualWeight TEXT ); ";
    public static final String SCALE_CONFIG_ID = "id";
    public static final String SCALE_DIVISION_ID = "divisionId";
    public static final String SCALE_ROUNDUP = "roundup";
    public static final String SCALE_SHOW_ACTUAL_WEIGHT = "showActualWeight";

    /**
     * dashboard_tbl
     */

    public static final String TABLE_DASHBOARD = "dashboard_tbl";
    /**
     * Holds one integer per role and session slot. plucker_early_morning and field_early_morning
     * are added to older installs by the version-40 block with an empty-string default.
     */
    private static final String CREATE_TABLE_DASHBOARD = "CREATE  TABLE IF NOT EXISTS dashboard_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, plucker_early_morning INTEGER, plucker_morning INTEGER, plucker_noon INTEGER, plucker_evening INTEGER, factory_morning INTEGER, factory_noon INTEGER, factory_evening INTEGER, field_early_morning INTEGER, field_morning INTEGER, field_noon INTEGER, field_evening INTEGER); ";
    public static final String DASH_ID = "id";
    public static final String DASH_PLUCKER_EARLY_MORNING = "plucker_early_morning";
    public static final String DASH_PLUCKER_MORNING = "plucker_morning";
    public static final String DASH_PLUCKER_NOON = "plucker_noon";
    public static final String DASH_PLUCKER_EVENING = "plucker_evening";
    public static final String DASH_FACTORY_MORNING = "factory_morning";
    public static final String DASH_FACTORY_NOON = "factory_noon";
    public static final String DASH_FACTORY_EVENING = "factory_evening";
    public static final String DASH_FIELD_EARLY_MORNING = "field_early_morning";
    public static final String DASH_FIELD_MORNING = "field_morning";
    public static final String DASH_FIELD_NOON = "field_noon";
    public static final String DASH_FIELD_EVENING = "field_evening";

    /**
     * checkRollImages_tbl
     */
    public static final String TABLE_CHECK_ROLL_IMAGES = "checkRollImages_tbl";
    /**
     * Each image is stored inline as a BLOB together with its session date, type, location ids and
     * gang. isUpload is an integer flag of the kind syncCount and toSyncCount compare with 1 and
     * 0.
     */
    private static final String CREATE_TABLE_CHECK_ROLL_IMAGES = "CREATE  TABLE IF NOT EXISTS checkRollImages_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, sessionDate TEXT, sessionType TEXT, estateId INTEGER, divisionId INTEGER, fieldId INTEGER, gangId INTEGER, image BLOB, isUpload INTEGER); ";
    public static final String CHECK_ROLL_IMAGES_ID = "id";
    public static final String CHECK_ROLL_IMAGES_SESSION_DATE = "sessionDate";
    public static final String CHECK_ROLL_IMAGES_SESSION_TYPE = "sessionType";
    public static final String CHECK_ROLL_IMAGES_ESTATE_ID = "estateId";
    public static final String CHECK_ROLL_IMAGES_DIVISION_ID = "divisionId";
    public static final String CHECK_ROLL_IMAGES_FIELD_ID = "fieldId";
    public static final String CHECK_ROLL_IMAGES_GANG_ID = "gangId";
    public static final String CHECK_ROLL_IMAGES_IMAGE = "image";
    public static final String CHECK_ROLL_IMAGES_IS_UPLOAD = "isUpload";

    /**
     * complain_tbl
     */
    public static final String TABLE_COMPLAIN = "complain_tbl";
    private static final String CREATE_TABLE_COMPLAIN = "CREATE  TABLE IF NOT EXISTS complain_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, estateId INTEGER, divisionId INTEGER, companyId INTEGER, errorMessage TEXT, serialNumber TEXT, name TEXT, number INTEGER, userId INTEGER, issueType INTEGER, appType INTEGER, image BLOB, isUpload INTEGER); ";
    public static final String COMPLAIN_ID = "id";
    public static final String COMPLAIN_DATE = "date";
    public static final String COMPLAIN_ESTATE_ID = "estateId";
    public static final String COMPLAIN_DIVISION_ID = "divisionId";
    public static final String COMPLAIN_COMPANY_ID = "companyId";
    public static final String COMPLAIN_ERROR_MESSAGE = "errorMessage";
    public static final String COMPLAIN_SERIAL_NUMBER = "serialNumber";
    public static final String COMPLAIN_NAME = "name";
    public static final String COMPLAIN_NUMBER = "number";
    public static final String COMPLAIN_USER_ID = "userId";
    public static final String COMPLAIN_ISSUE_TYPE = "issueType";
    public static final String COMPLAIN_APP_TYPE = "appType";
    public static final String COMPLAIN_IMAGE = "image";
    public static final String COMPLAIN_IS_UPLOAD = "isUpload";

    /**
     * temp_images_tbl
     */
    public static final String TABLE_TEMP_IMAGES = "temp_images_tbl";
    private static final String CREATE_TABLE_TEMP_IMAGES = "CREATE  TABLE IF NOT EXISTS temp_images_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, image BLOB); ";
    public static final String TEMP_IMAGES_ID = "id";
    public static final String TEMP_IMAGES_IMAGE = "image";


    /**
     * uid_tbl
     */

    public static final String TABLE_UID = "uid_tbl";
    private static final String CREATE_TABLE_UID = "CREATE  TABLE IF NOT EXISTS uid_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, cardNo TEXT, uid TEXT, isUpload INTEGER); ";
    public static final String UID_ID = "id";
    public static final String UID_CARD_NO = "cardNo";
    public static final String UID_UID = "uid";
    public static final String UID_IS_UPLOAD = "isUpload";

    /**
     * assigned_scales_tbl
     */
    public static final String TABLE_ASSIGNED_SCALES = "assigned_scales_tbl";
    /**
     * The whole payload is kept as a single TEXT value in json, with no key besides the
     * autoincrement id.
     */
    private static final String CREATE_TABLE_ASSIGNED_SCALES = "CREATE  TABLE IF NOT EXISTS assigned_scales_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, isUpload INTEGER); ";
    public static final String ASSIGNED_SCALE_ID = "id";
    public static final String ASSIGNED_SCALE_JSON = "json";
    public static final String ASSIGNED_SCALE_IS_UPLOAD = "isUpload";

    /**
     *collection_payment_tbl
     */
    public static final String TABLE_LEAF_COLLECTION_PAYMENT = "collection_payment";
    /**
     * date is declared DATE, which SQLite maps to NUMERIC affinity: a date string is stored as
     * text, while a numeric value is stored as a number. empKey is added to older tables by the
     * version-32 block with a '0' default.
     */
    private static final String CREATE_LEAF_COLLECTION_PAYMENT_TABLE = "CREATE  TABLE IF NOT EXISTS collection_payment (id INTEGER PRIMARY KEY AUTOINCREMENT, companyId INTEGER, empState INTEGER, empDivision INTEGER, empKey TEXT, empNo TEXT, empName TEXT, date DATE, weight INTEGER, nameAdded TEXT, is_upload INTEGER ); ";
    public static final String COLLECTION_ID = "id";
    public static final String COLLECTION_COMPANY = "companyId";
    public static final String COLLECTION_EMP_STATE = "empState";

    public static final String COLLECTION_EMP_DIVISION = "empDivision";

    public static final String COLLECTION_EMP_KEY = "empKey";
    public static final String COLLECTION_EMP_NO = "empNo";
    public static final String COLLECTION_EMP_NAME = "empName";
    public static final String COLLECTION_DATE = "date";
    public static final String COLLECTION_WEIGHT = "weight";
    public static final String COLLECTION_NAME_ADDED = "nameAdded";
    public static final String COLLECTION_IS_UPLOAD = "is_upload";

    /**
     * tea_leaves_transport
     */
    public static final String TABLE_TEA_LEAVES_TRANSPORT = "tea_leaves_transport";
    /**
     * Each row carries at most two kangani and two sack-labour entries, as fixed columns with an
     * id, a name and a card for each.
     */
    private static final String CREATE_TABLE_TEA_LEAVES_TRANSPORT_TABLE = "CREATE  TABLE IF NOT EXISTS tea_leaves_transport (id INTEGER PRIMARY KEY AUTOINCREMENT, estateId INTEGER, divisionId INTEGER, fieldId INTEGER, loadType TEXT, sessionName TEXT, bagCount INTEGER, driverEmployeeId INTEGER, createDate DATE, createdUser TEXT, kangani1 TEXT, kanganiName1 TEXT, kanganiCard1 TEXT, kangani2 TEXT, kanganiName2 TEXT, kanganiCard2 TEXT, sackLabor1 TEXT, sackLaborName1 TEXT, sackLaborCard1 TEXT, sackLabor2 TEXT, sackLaborName2 TEXT, sackLaborCard2 TEXT, isUpload INTEGER ); ";
    public static final String TEA_TRNS_ID = "id";
    public static final String TEA_TRNS_ESTATE_ID = "estateId";
    public static final String TEA_TRNS_DIVISION_ID = "divisionId";
    public static final String TEA_TRNS_FIELD_ID = "fieldId";
    public static final String TEA_TRNS_LOAD_TYPE = "loadType";
    public static final String TEA_TRNS_SESSION_NAME = "sessionName";
    public static final String TEA_TRNS_BAG_COUNT = "bagCount";
    public static final String TEA_TRNS_DRIVER_ID = "driverEmployeeId";
    public static final String TEA_TRNS_CREATED_DATE = "createDate";
    public static final String TEA_TRNS_CREATED_USER = "createdUser";
    public static final String TEA_TRNS_KANGANI1 = "kangani1";
    public static final String TEA_TRNS_KANGANI_NAME1 = "kanganiName1";
    public static final String TEA_TRNS_KANGANI_CARD_ID1 = "kanganiCard1";
    public static final String TEA_TRNS_KANGANI2 = "kangani2";
    public static final String TEA_TRNS_KANGANI_NAME2 = "kanganiName2";
    public static final String TEA_TRNS_KANGANI_CARD_ID2 = "kanganiCard2";
    public static final String TEA_TRNS_SACK_LABOUR1 = "sackLabor1";
    public static final String TEA_TRNS_SACK_LABOUR_NAME1 = "sackLaborName1";
    public static final String TEA_TRNS_SACK_LABOUR_CARD_ID1 = "sackLaborCard1";
    public static final String TEA_TRNS_SACK_LABOUR2 = "sackLabor2";
    public static final String TEA_TRNS_SACK_LABOUR_NAME2 = "sackLaborName2";
    public static final String TEA_TRNS_SACK_LABOUR_CARD_ID2 = "sackLaborCard2";
    public static final String TEA_TRNS_IS_UPLOAD = "isUpload";

    /**
     * vehicle_loading_tbl
     */
    public static final String TABLE_VEHICLE_LOADING = "vehicle_loading_tbl";
    /**
     * createdUser is INTEGER here. The version-36 block adds this table to installs that predate
     * it.
     */
    private static final String CREATE_TABLE_VEHICLE_LOADING = "CREATE TABLE IF NOT EXISTS vehicle_loading_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, session TEXT, cardUID TEXT, weight TEXT, fieldId INTEGER, divisionId INTEGER, isUpload INTEGER, bagCount INTEGER, createdUser INTEGER); ";
    public static final String VEHICLE_LOADING_ID = "id";
    public static final String VEHICLE_LOADING_DATE = "date";
    public static final String VEHICLE_LOADING_SESSION = "session";
    public static final String VEHICLE_LOADING_CARD_UID = "cardUID";
    public static final String VEHICLE_LOADING_WEIGHT = "weight";
    public static final String VEHICLE_LOADING_FIELD_ID = "fieldId";
    public static final String VEHICLE_LOADING_DIVISION = "divisionId";
    public static final String VEHICLE_LOADING_IS_UPLOAD = "isUpload";
    public static final String VEHICLE_LOADING_BAG_COUNT = "bagCount";
    public static final String VEHICLE_LOADING_CREATED_USER_ID = "createdUser";

    /**
     * extra_hours_tbl
     */

    public static final String TABLE_EXTRA_HOURS = "extra_hours_tbl";
    /**
     * hours has INTEGER affinity, under which a non-integral value such as 1.5 is kept as a REAL
     * rather than truncated. The version-37 block adds this table to older installs.
     */
    private static final String CREATE_TABLE_EXTRA_HOURS = "CREATE TABLE IF NOT EXISTS extra_hours_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, date TEXT, emp_key TEXT, name TEXT, job_code TEXT, job_name TEXT, fieldId TEXT, hours INTEGER, isUpload INTEGER); ";
    public static final String EXTRA_HOURS_ID = "id";
    public static final String EXTRA_HOURS_EMP_KEY = "emp_key";
    public static final String EXTRA_HOURS_EMP_NAME = "name";
    public static final String EXTRA_HOURS_DATE = "date";
    public static final String EXTRA_HOURS_JOB_NAME = "job_name";
    public static final String EXTRA_HOURS_JOB_CODE = "job_code";
    public static final String EXTRA_HOURS_FIELD_ID = "fieldId";
    public static final String EXTRA_HOURS_HOURS = "hours";
    public static final String EXTRA_HOURS_IS_UPLOAD = "isUpload";

    /**
     * sundry_tbl
     */
    public static final String TABLE_SUNDRY = "sundry_tbl";
    private static final String CREATE_TABLE_SUNDRY = "CREATE  TABLE IF NOT EXISTS sundry_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, userName TEXT, jobCode TEXT, fieldNames TEXT, location TEXT, hectare TEXT, empCount INTEGER, manDays INTEGER, createdDate TEXT, isUpload INTEGER);";
    public static final String SUNDRY_ID = "id";
    public static final String SUNDRY_USER = "userName";
    public static final String SUNDRY_JOB_CODE = "jobCode";
    public static final String SUNDRY_FIELD_NAMES = "fieldNames";
    public static final String SUNDRY_LOCATION = "location";
    public static final String SUNDRY_HECTARE = "hectare";
    public static final String SUNDRY_EMP_COUNT = "empCount";
    public static final String SUNDRY_MAN_DAYS = "manDays";
    public static final String SUNDRY_DATE = "createdDate";
    public static final String SUNDRY_IS_UPLOAD = "isUpload";


    /**
     * backup_db_tbl
     */
    public static final String TABLE_BACKUP_DB = "backup_db_tbl";
    /**
     * The version-40 block adds this table to older installs. isUploaded is an integer flag, and
     * backupUrl and backupUploadedDateAndTime are NULL until they are written.
     */
    private static final String CREATE_TABLE_BACKUP_DB = "CREATE TABLE IF NOT EXISTS backup_db_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, backupDate TEXT, backupTime TEXT, backupName TEXT, isUploaded INTEGER, backupUrl TEXT, backupUploadedDateAndTime TEXT); ";
    public static final String BACKUP_DB_ID = "id";
    public static final String BACKUP_DB_USER_ID = "userId";
    public static final String BACKUP_DB_BACKUP_DATE = "backupDate";
    public static final String BACKUP_DB_BACKUP_TIME = "backupTime";
    public static final String BACKUP_DB_BACKUP_NAME = "backupName";
    public static final String BACKUP_DB_IS_UPLOADED = "isUploaded";
    public static final String BACKUP_DB_BACKUP_URL = "backupUrl";
    public static final String BACKUP_DB_BACKUP_UPLOADED_DATE_AND_TIME = "backupUploadedDateAndTime";

    /**
     * app_update_log
     */
    public static final String TABLE_APP_UPDATE_LOG = "app_update_log";
    /**
     * key_name is NOT NULL, so an insert without it fails. timestamp defaults to
     * CURRENT_TIMESTAMP, which SQLite writes in UTC as YYYY-MM-DD HH:MM:SS, not in the device's
     * local time.
     */
    private static final String CREATE_APP_UPDATE_LOG_TABLE = "CREATE TABLE IF NOT EXISTS app_update_log (id INTEGER PRIMARY KEY AUTOINCREMENT, key_name TEXT NOT NULL, value TEXT, timestamp DATE DEFAULT CURRENT_TIMESTAMP);";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_KEY_NAME = "key_name";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_TIMESTAMP = "timestamp";

    /**
     * user_tokens
     */
    public static final String TABLE_USER_TOKENS = "user_tokens";

    /**
     * The statement is built from TABLE_USER_TOKENS, so the table name and the statement stay in
     * step. username is NOT NULL but not unique, so a user can have several token rows. added_time
     * takes the UTC CURRENT_TIMESTAMP when it is omitted.
     */
    private static final String CREATE_USER_TOKENS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_USER_TOKENS + " (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "username TEXT NOT NULL, " +
            "refresh_token TEXT, " +
            "auth_token TEXT, " +
            "expiry_time TEXT, " +
            "added_time DATE DEFAULT CURRENT_TIMESTAMP" +
            ");";

    public static final String USER_TOKEN_COLUMN_ID = "id";
    public static final String USER_TOKEN_COLUMN_USERNAME = "username";
    public static final String USER_TOKEN_COLUMN_REFRESH_TOKEN = "refresh_token";
    public static final String USER_TOKEN_COLUMN_AUTH_TOKEN = "auth_token";
    public static final String USER_TOKEN_COLUMN_EXPIRY_TIME = "expiry_time";
    public static final String USER_TOKEN_COLUMN_ADDED_TIME = "added_time";

    /*DUPLICATE_TASKS*/

    public static final String TABLE_DUPLICATE_TASK = "duplicate_task_tbl";
    /**
     * Has the assigned_task_tbl columns minus uuid and minus the UNIQUE clause, so every row of a
     * duplicated group from the version-46 rebuild fits here, each under a fresh id.
     */
    private static final String CREATE_TABLE_DUPLICATE_TASK = "CREATE TABLE IF NOT EXISTS duplicate_task_tbl (id INTEGER PRIMARY KEY AUTOINCREMENT, job_code TEXT, field_id TEXT, date TEXT, emp_key TEXT, emp_id TEXT, emp_name TEXT, emp_type TEXT, status TEXT, reason TEXT, name TEXT, location TEXT, selectedType TEXT, deviceSerial TEXT, task_check_in_time TEXT, task_check_out_time TEXT, checkIn_is_upload TEXT, checkOut_is_upload TEXT, companyId TEXT, esatateId TEXT, divisionId TEXT, userId TEXT, cardNumber TEXT, payType TEXT, dbExist TEXT);";

    public static final String DUPLICATE_TASK_ID = "id";
    public static final String DUPLICATE_TASK_JOB_CODE = "job_code";
    public static final String DUPLICATE_TASK_FIELD_ID = "field_id";
    public static final String DUPLICATE_TASK_DATE = "date";
    public static final String DUPLICATE_TASK_EMP_ID = "emp_id";
    public static final String DUPLICATE_TASK_EMP_NAME = "emp_name";
    public static final String DUPLICATE_TASK_EMP_KEY = "emp_key";
    public static final String DUPLICATE_TASK_EMP_TYPE = "emp_type";
    public static final String DUPLICATE_TASK_STATUS = "status";
    public static final String DUPLICATE_TASK_REASON = "reason";
    public static final String DUPLICATE_TASK_NAME = "name";
    public static final String DUPLICATE_TASK_LOCATION = "location";
    public static final String DUPLICATE_TASK_SELECTED_TYPE = "selectedType";
    public static final String DUPLICATE_TASK_DEVICE_SERIAL = "deviceSerial";
    public static final String DUPLICATE_TASK_CHECK_IN_TIME = "task_check_in_time";
    public static final String DUPLICATE_TASK_CHECK_OUT_TIME = "task_check_out_time";
    public static final String DUPLICATE_TASK_IS_UPLOAD_CHECKIN = "checkIn_is_upload";
    public static final String DUPLICATE_TASK_IS_UPLOAD_CHECKOUT = "checkOut_is_upload";
    public static final String DUPLICATE_TASK_COMPANY_ID = "companyId";
    public static final String DUPLICATE_TASK_ESTATE_ID = "esatateId";
    public static final String DUPLICATE_TASK_DIVISION_ID = "divisionId";
    public static final String DUPLICATE_TASK_USER_ID = "userId";
    public static final String DUPLICATE_TASK_CARD_NUMBER = "cardNumber";
    public static final String DUPLICATE_TASK_CHECK_TYPE = "payType";
    public static final String DUPLICATE_TASK_DB_EXIST = "dbExist";


    /**
     * single_weight_tbl_duplicates
     */
    public static final String TABLE_SINGLE_WEIGHT_DUPLICATES = "single_weight_tbl_duplicates";


    /**
     * app_update_history
     */
    public static final String TABLE_APP_UPDATE_HISTORY = "app_update_history";
    /**
     * Unlike the other statements, this one has no IF NOT EXISTS, so running it against a database
     * that already has app_update_history throws. The version-48 block catches that exception;
     * onCreate and initializeTables do not.
     */
    private static final String CREATE_TABLE_APP_UPDATE_HISTORY = "CREATE TABLE " + TABLE_APP_UPDATE_HISTORY + " (" +
            "update_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "app_name TEXT, " +
            "app_version TEXT, " +
            "timestamp TEXT" +
            ");";

    public static final String COLUMN_UPDATE_ID = "update_id";
    public static final String COLUMN_APP_NAME = "app_name";
    public static final String COLUMN_APP_VERSION = "app_version";


    /*sync_task_tbl*/

    private static final String CREATE_TABLE_SYNC_TASK = "CREATE TABLE IF NOT EXISTS sync_task_tbl (" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "userId TEXT, " +
            "TaskName TEXT, " +
            "APIName TEXT, " +
            "SyncDateTime TEXT" +
            ");";

    /**
     * CREATE_TABLE_SYNC_TASK spells sync_task_tbl literally instead of using this constant, so
     * renaming the table means changing both.
     */
    public static final String TABLE_SYNC_TASK = "sync_task_tbl" ;
    public static final String SYNC_TASK_ID = "id" ;
    public static final String SYNC_TASK_USER_ID = "userId" ;
    public static final String SYNC_TASK_NAME = "TaskName" ;
    public static final String SYNC_TASK_API_NAME = "APIName" ;
    public static final String SYNC_TASK_DATETIME = "SyncDateTime" ;



    /**
     * Passes a null CursorFactory, so the default cursors are used. No database is opened here:
     * the file is created or upgraded on the first getWritableDatabase or getReadableDatabase
     * call, which is when onCreate or onUpgrade runs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Adds the emp_name column to assigned_task_tbl when it is missing.
     */
    private void addNewColumnToAssignedTaskTable(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE_ASSIGNED_TASK + ")", null);
        if (cursor != null) {
            boolean columnExists = false;
            try {
                int nameIndex = cursor.getColumnIndex("name");
                // The scan stops at the first match. Java equals is case-sensitive while SQLite
                // column names are not, so a column stored under a different letter case would not
                // be found here.
                while (cursor.moveToNext()) {
                    if (ASSIGNED_EMP_NAME.equals(cursor.getString(nameIndex))) {
                        columnExists = true;
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
            // The ALTER runs only after the cursor is closed and only when the column is absent.
            // That lets this call be repeated without a duplicate-column error.
            if (!columnExists) {
                db.execSQL(ALTER_TABLE_ADD_COLUMN_ASSIGNED_TASK);
            }
        }
    }

    /**
     * Adds the uuid column to assigned_task_tbl when it is missing.
     */
    private void addUUIDColumnToAssignedTaskTable(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE_ASSIGNED_TASK + ")", null);
        if (cursor != null) {
            boolean columnExists = false;
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    if (ASSIGNED_TASK_UUID.equals(cursor.getString(nameIndex))) {
                        columnExists = true;
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
            if (!columnExists) {
                db.execSQL(ALTER_TABLE_ADD_COLUMN_ASSIGNED_TASK_UUID);
            }
        }
    }

    /**
     * Adds the emp_name column to employee_attendance_tbl when it is missing.
     */
    private void addNewColumnToAttendanceTable(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE_EMPLOYEE_ATTENDANCE + ")", null);
        if (cursor != null) {
            boolean columnExists = false;
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    if (ATTENDANCE_EMPNAME.equals(cursor.getString(nameIndex))) {
                        columnExists = true;
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
            if (!columnExists) {
                db.execSQL(ALTER_TABLE_ADD_COLUMN_ATTENDANCE);
            }
        }
    }

    /**
     * Adds the sessionReopened column to session_tbl when it is missing.
     */
    private void addNewColumnToSessionTable(SQLiteDatabase db) {
        // Called from both the version-43 and version-49 blocks. CREATE_SESSION_TABLE also
        // declares sessionReopened, so on those tables, and on the second call, the check finds
        // the column and no ALTER is issued.
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE_SESSION + ")", null);
        if (cursor != null) {
            boolean columnExists = false;
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    if (SESSION_REOPENED.equals(cursor.getString(nameIndex))) {
                        columnExists = true;
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
            if (!columnExists) {
                db.execSQL(ALTER_TABLE_ADD_COLUMN_SESSION_TABLE);
            }
        }
    }

    /**
     * Adds the afterSeven column to job_tbl when it is missing.
     */
    private void addNewColumnToJobTable(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + TABLE_JOB + ")", null);
        if (cursor != null) {
            boolean columnExists = false;
            try {
                int nameIndex = cursor.getColumnIndex("name");
                while (cursor.moveToNext()) {
                    if (JOB_AFTER_SEVEN.equals(cursor.getString(nameIndex))) {
                        columnExists = true;
                        break;
                    }
                }
            } finally {
                cursor.close();
            }
            if (!columnExists) {
                db.execSQL(ALTER_TABLE_ADD_COLUMN_JOB_TABLE);
            }
        }
    }

    /**
     * When creating the database first time
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs once, when the database file has no user_version yet, inside a transaction opened
        // by SQLiteOpenHelper. If any statement throws, that transaction rolls back and the file
        // is not stamped with DATABASE_VERSION. Each table comes from its CREATE constant, which
        // for most tables already includes the columns the ALTER blocks add to older installs.
        // None of the tables declare foreign keys, so the order of these statements carries no
        // dependency.
        db.execSQL(CREATE_TABLE_SCALE_CONFIG_TABLE);
        db.execSQL(CREATE_SINGLE_WEIGHT_TABLE);
        db.execSQL(CREATE_EMPLOYEE_ATTENDANCE_TABLE);
        db.execSQL(CREATE_FACTORY_WEIGHT_TABLE);
        db.execSQL(CREATE_EMPLOYEE_TABLE);
        db.execSQL(CREATE_EMPLOYEE_TEMP_TABLE);
        db.execSQL(CREATE_SESSION_TABLE);
        db.execSQL(CREATE_FIELD_WEIGHT_TABLE);
        db.execSQL(CREATE_MAC_TABLE);
        db.execSQL(CREATE_COMPANY_TABLE);
        db.execSQL(CREATE_ESTATE_TABLE);
        db.execSQL(CREATE_DIVISION_TABLE);
        db.execSQL(CREATE_FIELD_TABLE);
        db.execSQL(CREATE_GANG_TABLE);
        db.execSQL(CREATE_FIELD_GANG_TABLE);
        db.execSQL(CREATE_GANG_WORKERS_TABLE);
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_DIVISION_DEVICE_TABLE);
        db.execSQL(CREATE_TABLE_PLUCKED_PROGRESS);
        db.execSQL(CREATE_TABLE_MAIN_CATEGORY);
        db.execSQL(CREATE_TABLE_SUB_CATEGORY);
        db.execSQL(CREATE_TABLE_COST_CENTRE);
        db.execSQL(CREATE_TABLE_JOB);
        db.execSQL(CREATE_TABLE_ACCOUNT);
        db.execSQL(CREATE_TABLE_ASSIGNED_TASK);
        db.execSQL(CREATE_TABLE_COUNTS);
        db.execSQL(CREATE_TABLE_ROLE);
        db.execSQL(CREATE_TABLE_DASHBOARD);
        db.execSQL(CREATE_TABLE_CHECK_ROLL_IMAGES);
        db.execSQL(CREATE_TABLE_COMPLAIN);
        db.execSQL(CREATE_TABLE_TEMP_IMAGES);
        db.execSQL(CREATE_TABLE_UID);
        db.execSQL(CREATE_TABLE_ASSIGNED_SCALES);
        db.execSQL(CREATE_LEAF_COLLECTION_PAYMENT_TABLE);
        db.execSQL(CREATE_TABLE_TEA_LEAVES_TRANSPORT_TABLE);
        db.execSQL(CREATE_TABLE_VEHICLE_LOADING);
        db.execSQL(CREATE_TABLE_EXTRA_HOURS);
        db.execSQL(CREATE_TABLE_SUNDRY);
        db.execSQL(CREATE_TABLE_EMPLOYEE_PIC_UPLOADS);
        db.execSQL(CREATE_TABLE_BACKUP_DB);
        db.execSQL(CREATE_APP_UPDATE_LOG_TABLE);
        db.execSQL(CREATE_USER_TOKENS_TABLE);
        db.execSQL(CREATE_TABLE_DUPLICATE_TASK);
        db.execSQL(CREATE_SINGLE_WEIGHT_TABLE_DUPLICATES);
        // app_update_history has no IF NOT EXISTS. Here it only ever runs on an empty database,
        // where the table cannot already exist.
        db.execSQL(CREATE_TABLE_APP_UPDATE_HISTORY);
        db.execSQL(CREATE_TABLE_SYNC_TASK);

        db.execSQL(CREATE_TABLE_ASSIGNED_TASK);
    }


    /**
     * Appends one line to the given file, creating the file first if needed. When the file is
     * still empty, a Session Start line with the local time in yyyy-MM-dd HH:mm:ss form is written
     * before the data. IO errors are logged and swallowed, so a failing write never interrupts the
     * upgrade that calls this.
     */
    private void saveMigratedDataToFile(String data, String filePath) {
        FileWriter fileWriter = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            // Open in append mode
            fileWriter = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fileWriter);

            // Add session timestamp if file is empty
            if (file.length() == 0) {
                // FileWriter in append mode does not truncate, so file.length() still reports what
                // earlier calls wrote. The header is therefore written once per file, not once per
                // upgrade.
                String sessionStart = "Session Start: " + new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(new Date());
                bw.write(sessionStart);
                bw.newLine();
            }

            // Write the new data
            bw.write(data);
            bw.newLine();

            // Closing the BufferedWriter flushes the line and closes the FileWriter under it. The
            // second close of fileWriter in finally then has no further effect.
            bw.close();
        } catch (IOException e) {
            Log.e("FileWrite", "Error writing migrated data to file: " + filePath, e);
        } finally {
            // Handles the path where a write throws before bw.close: the underlying FileWriter is
            // closed here, and whatever was still in the BufferedWriter's buffer is not written.
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e("FileClose", "Error closing file writer", e);
                }
            }
        }
    }

    /**
     * Issues the same CREATE ... IF NOT EXISTS statements as onCreate, plus assigned_task_tbl_new,
     * against whatever database the caller passes, leaving existing tables untouched.
     * CREATE_TABLE_APP_UPDATE_HISTORY lacks IF NOT EXISTS, so on a database that already has that
     * table the call throws at that statement and does not go on to create sync_task_tbl.
     */
    public void initializeTables(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_SCALE_CONFIG_TABLE);
        db.execSQL(CREATE_SINGLE_WEIGHT_TABLE);
        db.execSQL(CREATE_EMPLOYEE_ATTENDANCE_TABLE);
        db.execSQL(CREATE_FACTORY_WEIGHT_TABLE);
        db.execSQL(CREATE_EMPLOYEE_TABLE);
        db.execSQL(CREATE_EMPLOYEE_TEMP_TABLE);
        db.execSQL(CREATE_SESSION_TABLE);
        db.execSQL(CREATE_FIELD_WEIGHT_TABLE);
        db.execSQL(CREATE_MAC_TABLE);
        db.execSQL(CREATE_COMPANY_TABLE);
        db.execSQL(CREATE_ESTATE_TABLE);
        db.execSQL(CREATE_DIVISION_TABLE);
        db.execSQL(CREATE_FIELD_TABLE);
        db.execSQL(CREATE_GANG_TABLE);
        db.execSQL(CREATE_FIELD_GANG_TABLE);
        db.execSQL(CREATE_GANG_WORKERS_TABLE);
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_DIVISION_DEVICE_TABLE);
        db.execSQL(CREATE_TABLE_PLUCKED_PROGRESS);
        db.execSQL(CREATE_TABLE_MAIN_CATEGORY);
        db.execSQL(CREATE_TABLE_SUB_CATEGORY);
        db.execSQL(CREATE_TABLE_COST_CENTRE);
        db.execSQL(CREATE_TABLE_JOB);
        db.execSQL(CREATE_TABLE_ACCOUNT);
        db.execSQL(CREATE_TABLE_ASSIGNED_TASK);
        db.execSQL(CREATE_TABLE_COUNTS);
        db.execSQL(CREATE_TABLE_ROLE);
        db.execSQL(CREATE_TABLE_DASHBOARD);
        db.execSQL(CREATE_TABLE_CHECK_ROLL_IMAGES);
        db.execSQL(CREATE_TABLE_COMPLAIN);
        db.execSQL(CREATE_TABLE_TEMP_IMAGES);
        db.execSQL(CREATE_TABLE_UID);
        db.execSQL(CREATE_TABLE_ASSIGNED_SCALES);
        db.execSQL(CREATE_LEAF_COLLECTION_PAYMENT_TABLE);
        db.execSQL(CREATE_TABLE_TEA_LEAVES_TRANSPORT_TABLE);
        db.execSQL(CREATE_TABLE_VEHICLE_LOADING);
        db.execSQL(CREATE_TABLE_EXTRA_HOURS);
        db.execSQL(CREATE_TABLE_SUNDRY);
        db.execSQL(CREATE_TABLE_EMPLOYEE_PIC_UPLOADS);
        db.execSQL(CREATE_TABLE_BACKUP_DB);
        db.execSQL(CREATE_APP_UPDATE_LOG_TABLE);
        db.execSQL(CREATE_USER_TOKENS_TABLE);
        // Leaves an empty assigned_task_tbl_new in place. A later version-46 upgrade on this
        // database would reuse it through IF NOT EXISTS and insert into it.
        db.execSQL(CREATE_TABLE_ASSIGNED_TASK_NEW);
        db.execSQL(CREATE_TABLE_DUPLICATE_TASK);
        db.execSQL(CREATE_SINGLE_WEIGHT_TABLE_DUPLICATES);
        db.execSQL(CREATE_TABLE_APP_UPDATE_HISTORY);
        db.execSQL(CREATE_TABLE_SYNC_TASK);

    }

    /**
     * When updating the database tables
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Blocks run top to bottom, and each fires when the stored version is below its number, so
        // an install several versions behind gets every later step in order; a version-29 database
        // runs all of them. SQLiteOpenHelper wraps the call in one transaction. Because each block
        // catches its own exception, the transaction still commits and the file is stamped with
        // DATABASE_VERSION even if a step failed, keeping whatever statements succeeded.
        if (oldVersion < 30) {
            try {
                db.execSQL(ADD_DEDUCTION_MODE_TO_SESSION_TABLE);

            } catch (Exception e) {
                // System.err output reaches logcat under the System.err tag rather than a Log tag.
                System.err.println("Error " + e);
            }

        }

        if (oldVersion < 31) {
            try {
                db.execSQL(ADD_PAY_TYPE_TO_ASSIGNED_TASK_TABLE);

            } catch (Exception e) {
                System.err.println("Error " + e);
            }

        }

        // Drops and recreates both employee tables, so every employee and temp-employee row stored
        // before version 32 is gone after this block. The emp_key and empKey columns added below
        // give the task, payment, weight and attendance tables a '0' placeholder key.
        if (oldVersion < 32) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_EMPLOYEE + "");
            } catch (Exception e) {
                System.err.println("Error " + e);
            }
            try {
                db.execSQL(CREATE_EMPLOYEE_TABLE);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_EMPLOYEE_TEMP + "");
            } catch (Exception e) {
                System.err.println("Error " + e);
            }
            try {
                db.execSQL(CREATE_EMPLOYEE_TEMP_TABLE);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }
            // Each ALTER has its own try, so a table that already has the column, or does not
            // exist, fails on its own and the remaining additions still run.
            try {
                db.execSQL(ADD_ASSIGNED_EMP_KEY_TO_TABLE_ASSIGNED_TASK);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }
            try {
                db.execSQL(ADD_COLLECTION_EMP_KEY_TO_TABLE_LEAF_COLLECTION_PAYMENT);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }
            try {
                db.execSQL(ADD_SINGLE_EMPKEY_TO_TABLE_SINGLE_WEIGHT);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }
            try {
                db.execSQL(ADD_ATTENDANCE_EMPKEY_TO_TABLE_EMPLOYEE_ATTENDANCE);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }
        }

        if (oldVersion < 33) {
            try {
                db.execSQL(ATTENDANCE__SERVER_ID_TO_TABLE_EMPLOYEE_ATTENDANCE);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }

        }

        // Uses IF NOT EXISTS, so an install that already has scale_config passes through without
        // error.
        if (oldVersion < 34) {
            try {
                db.execSQL(CREATE_TABLE_SCALE_CONFIG_TABLE);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }

        }

        if (oldVersion < 35) {
            try {
                db.execSQL(ADD_SINGLE_DEDUCTION_MODE_TO_TABLE_SINGLE_WEIGHT);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }

        }

        if (oldVersion < 36) {
            try {
                db.execSQL(CREATE_TABLE_VEHICLE_LOADING);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }

        }

        if (oldVersion < 37) {
            try {
                db.execSQL(CREATE_TABLE_EXTRA_HOURS);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }

        }

        // Check-in and check-out times are added in separate tries, so a failure on the first does
        // not stop the second. Both default to ''.
        if (oldVersion < 38) {
            try {
                db.execSQL(ADD_TASK_CHECK_IN_TIME_TO_ASSIGNED_TASK_TABLE);
            } catch (Exception e) {
                System.err.println("Error1 " + e);
            }

            try {
                db.execSQL(ADD_TASK_CHECK_OUT_TIME_TO_ASSIGNED_TASK_TABLE);
            } catch (Exception e) {
                System.err.println("Error2 " + e);
            }

        }

        // Adds the employee picture column, the picture-upload table and the estate deduction mode
        // column, each independent of the others.
        if (oldVersion < 39) {
            try {
                db.execSQL(ADD_PROFILE_PIC_COLUMN_TO_EMPLOYEES_TABLE);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }

            try {
                db.execSQL(CREATE_TABLE_EMPLOYEE_PIC_UPLOADS);
            } catch (Exception e) {
                System.err.println("Error 1 " + e);
            }

            try {
                db.execSQL(ADD_DEDUCTION_MODE_COLUMN_TO_ESTATE_TABLE);
            } catch (Exception e) {
                System.err.println("Error 1 " + e);
            }

        }

        // Adds the two early-morning dashboard counters and creates backup_db_tbl, each in its own
        // try.
        if (oldVersion < 40) {

            try{
                db.execSQL(ADD_PLUCKER_EARLY_MORNING_COLUMN_TO_DASHBOARD_TABLE);
            }catch (Exception e){
                System.err.println("Error " + e);
            }

            try{
                db.execSQL(ADD_FIELD_EARLY_MORNING_COLUMN_TO_DASHBOARD_TABLE);
            }catch (Exception e){
                System.err.println("Error 1 " + e);
            }

            try {
                db.execSQL(CREATE_TABLE_BACKUP_DB);
            } catch (Exception e){
                System.err.println("Error e " + e);
            }

        }

        if (oldVersion < 43) {
            try {
                addNewColumnToAssignedTaskTable(db);
                addNewColumnToAttendanceTable(db);
                addNewColumnToSessionTable(db);
                addNewColumnToJobTable(db);
            } catch (Exception e){
                System.err.println("Error e " + e);
            }
        }

        // IF NOT EXISTS makes this a no-op on installs that already have the table.
        if (oldVersion < 44) {
            try {
                // Create the app_update_log table if it doesn't exist
                db.execSQL(CREATE_APP_UPDATE_LOG_TABLE);
            } catch (Exception e) {
                System.err.println("Error 1 " + e);
            }
        }

        if (oldVersion < 45) {
            try {
                db.execSQL(CREATE_USER_TOKENS_TABLE);
            } catch (Exception e) {
                System.err.println("Error 1 " + e);
            }
        }

        // Rebuilds assigned_task_tbl under its UNIQUE (date, emp_id, field_id, job_code) key. The
        // copy into assigned_task_tbl_new keeps only keys that occur exactly once; for a key held
        // by three rows, all three go to duplicate_task_tbl and DUPLICATE_DATA_FILE, and none
        // stays in the task table. id and uuid are not copied, so migrated rows get new ids and a
        // NULL uuid. GROUP BY puts keys containing NULL into one group, but such keys never
        // satisfy the row-value IN test, so those duplicates are copied to neither table.
        if (oldVersion < 46) { // Triggered when upgrading to version 46
            try {
                // Step 1: Create a new table with the desired schema (assigned_task_tbl_new)
                db.execSQL(CREATE_TABLE_ASSIGNED_TASK_NEW);

                // Step 2: Create the duplicate_task_tbl table if not already created
                db.execSQL(CREATE_TABLE_DUPLICATE_TASK);

                // Step 3: Insert data from the old assigned_task_tbl into the new assigned_task_tbl_new
                db.execSQL("INSERT INTO assigned_task_tbl_new (job_code, field_id, date, emp_key, emp_id, emp_name, emp_type, status, reason, name, location, selectedType, deviceSerial, task_check_in_time, task_check_out_time, checkIn_is_upload, checkOut_is_upload, companyId, esatateId, divisionId, userId, cardNumber, payType, dbExist) " +
                        "SELECT job_code, field_id, date, emp_key, emp_id, emp_name, emp_type, status, reason, name, location, selectedType, deviceSerial, task_check_in_time, task_check_out_time, checkIn_is_upload, checkOut_is_upload, companyId, esatateId, divisionId, userId, cardNumber, payType, dbExist " +
                        "FROM assigned_task_tbl " +
                        "GROUP BY date, emp_id, field_id, job_code " +
                        "HAVING COUNT(*) = 1");

                // Step 4: Fetch duplicate data and log it to the file
                Cursor cursorDuplicates = db.rawQuery("SELECT job_code, field_id, date, emp_id, emp_key, emp_name, emp_type, status, reason, name, location, selectedType, deviceSerial, checkIn_is_upload, checkOut_is_upload, companyId, esatateId, divisionId, userId, cardNumber, payType, task_check_in_time, task_check_out_time " +
                        "FROM assigned_task_tbl " +
                        "WHERE (date, emp_id, field_id, job_code) IN (" +
                        "SELECT date, emp_id, field_id, job_code " +
                        "FROM assigned_task_tbl " +
                        "GROUP BY date, emp_id, field_id, job_code " +
                        "HAVING COUNT(*) > 1" +
                        ")", null);

                // The duplicates are written to the text file before they are inserted into
                // duplicate_task_tbl. The file write happens outside the database transaction, so
                // it remains even if a later step throws. The cursor is closed before the next
                // statement runs.
                if (cursorDuplicates != null) {
                    saveCursorDataToFile(cursorDuplicates, DUPLICATE_DATA_FILE);
                    cursorDuplicates.close();
                }

                // Step 5: Insert the duplicate data into the duplicate_task_tbl
                db.execSQL("INSERT INTO duplicate_task_tbl (job_code, field_id, date, emp_id, emp_key, emp_name, emp_type, status, reason, name, location, selectedType, deviceSerial, checkIn_is_upload, checkOut_is_upload, companyId, esatateId, divisionId, userId, cardNumber, payType, task_check_in_time, task_check_out_time) " +
                        "SELECT job_code, field_id, date, emp_id, emp_key, emp_name, emp_type, status, reason, name, location, selectedType, deviceSerial, checkIn_is_upload, checkOut_is_upload, companyId, esatateId, divisionId, userId, cardNumber, payType, task_check_in_time, task_check_out_time " +
                        "FROM assigned_task_tbl " +
                        "WHERE (date, emp_id, field_id, job_code) IN (" +
                        "SELECT date, emp_id, field_id, job_code " +
                        "FROM assigned_task_tbl " +
                        "GROUP BY date, emp_id, field_id, job_code " +
                        "HAVING COUNT(*) > 1" +
                        ")");

                // Step 6: Log the migration to the file
                saveMigratedDataToFile("Migrated data for version 46", MIGRATION_DATA_FILE);

                // Step 7: Drop the old assigned_task_tbl table
                db.execSQL("DROP TABLE IF EXISTS assigned_task_tbl");

                // Step 8: Rename assigned_task_tbl_new to assigned_task_tbl
                db.execSQL("ALTER TABLE assigned_task_tbl_new RENAME TO assigned_task_tbl");

            } catch (Exception e) {
                // A failure at any step lands here after the earlier steps have already run; for
                // example, assigned_task_tbl_new may be left filled next to the untouched old
                // table. The error text is appended to ERROR_LOG_FILE and the upgrade continues
                // with the next block.
                Log.e("DatabaseUpgrade", "Error during database upgrade", e); // Log the error
                saveMigratedDataToFile("Error: " + e.getMessage(), ERROR_LOG_FILE); // Log error to the file
            }
        }


        // Deduplicates single_weight_tbl. Rows are grouped by calendar day (strftime of date),
        // empNo, sessionType, pluckingType, fieldId, gangId, estateId and divisionId. The smallest
        // rowid in each group goes to the new table and every later row goes to
        // single_weight_tbl_duplicates; for example, rowids 5, 9, 12 and 20 in one group keep 5
        // and move 9, 12 and 20. strftime returns NULL for a date it cannot parse, so such rows
        // with otherwise equal values form one group.
        if (oldVersion < 47) { // Upgrade to version 47
            try {
                // Step 1: Create a new table with the desired schema (including unique constraint) and the duplicates table
                db.execSQL(CREATE_SINGLE_WEIGHT_TABLE_NEW);
                // Created before the two copies so the second INSERT has a target. IF NOT EXISTS
                // reuses the table if it is already there.
                db.execSQL(CREATE_SINGLE_WEIGHT_TABLE_DUPLICATES);

                // Step 2: Insert data from the old table into the new table with deduplication
                db.execSQL("INSERT INTO single_weight_tbl_new (sessionType, empNo, date, empName, cardNumber, deductedWeight, actualWeight, netWeight, phoneNetWeight, extraWeight, is_upload, gangExist, gangId, estateId, divisionId, companyId, fieldId, userId, serialNumber, pluckingType, pluckingMethod, deductionMode, isDbExist) " +
                        "SELECT sessionType, empNo, date, empName, cardNumber, deductedWeight, actualWeight, netWeight, phoneNetWeight, extraWeight, is_upload, gangExist, gangId, estateId, divisionId, companyId, fieldId, userId, serialNumber, pluckingType, pluckingMethod, deductionMode, isDbExist " +
                        "FROM single_weight_tbl " +
                        "WHERE rowid IN (" +
                        "   SELECT MIN(rowid) " +  // Get the first occurrence of each duplicate group
                        "   FROM single_weight_tbl" +
                        "   GROUP BY strftime('%Y-%m-%d', date), empNo, sessionType, pluckingType, fieldId, gangId, estateId, divisionId" +
                        ")");

                // Step 3: Insert all duplicate data into single_weight_tbl_duplicates (except the first entry in each group)
                db.execSQL("INSERT INTO single_weight_tbl_duplicates (sessionType, empNo, date, empName, cardNumber, deductedWeight, actualWeight, netWeight, phoneNetWeight, extraWeight, is_upload, gangExist, gangId, estateId, divisionId, companyId, fieldId, userId, serialNumber, pluckingType, pluckingMethod, deductionMode, isDbExist) " +
                        "SELECT sessionType, empNo, date, empName, cardNumber, deductedWeight, actualWeight, netWeight, phoneNetWeight, extraWeight, is_upload, gangExist, gangId, estateId, divisionId, companyId, fieldId, userId, serialNumber, pluckingType, pluckingMethod, deductionMode, isDbExist " +
                        "FROM single_weight_tbl " +
                        "WHERE rowid NOT IN (" +
                        "   SELECT MIN(rowid) " +  // Exclude the first occurrence of each duplicate group
                        "   FROM single_weight_tbl" +
                        "   GROUP BY strftime('%Y-%m-%d', date), empNo, sessionType, pluckingType, fieldId, gangId, estateId, divisionId" +
                        ")");

                // Step 4: Drop the old table and rename the new table
                db.execSQL("DROP TABLE IF EXISTS single_weight_tbl");
                // The drop has to come first because RENAME TO fails while a table with the target
                // name exists. The automatic index behind the UNIQUE clause moves with the renamed
                // table.
                db.execSQL("ALTER TABLE single_weight_tbl_new RENAME TO single_weight_tbl");

            } catch (Exception e) {
                // Same recovery as the version-46 block: the error text goes to ERROR_LOG_FILE,
                // partial work stays in place, and later blocks still run.
                Log.e("DatabaseUpgrade", "Error during database upgrade to version 47", e);
                saveMigratedDataToFile("Error during migration: " + e.getMessage(), ERROR_LOG_FILE);
            }
        }


        // CREATE_TABLE_APP_UPDATE_HISTORY has no IF NOT EXISTS, so on a database that already has
        // the table this throws, is logged, and leaves the existing table as it is.
        if (oldVersion < 48) {

            try{
                db.execSQL(CREATE_TABLE_APP_UPDATE_HISTORY);
            }catch (Exception e){
                System.err.println("Error 1 " + e);
            }

        }

        // The three ALTERs, the sync table creation, the sessionReopened check and the
        // division_device_tbl rebuild share one try. If deviceId already exists, the first ALTER
        // throws and nothing after it in this block runs.
        if (oldVersion < 49) {
            try {
                db.execSQL("ALTER TABLE " + TABLE_SESSION + " ADD COLUMN " + SESSION_DEVICE_ID + " TEXT;");
                db.execSQL("ALTER TABLE " + TABLE_SESSION + " ADD COLUMN " + SESSION_SIGNAL_LEVEL + " TEXT;");
                db.execSQL("ALTER TABLE " + TABLE_SESSION + " ADD COLUMN " + SESSION_SIGNAL_LEVEL_END + " TEXT;");
                db.execSQL(CREATE_TABLE_SYNC_TASK);
                addNewColumnToSessionTable(db);

                System.out.println("Columns added successfully.");

                // Rebuilds division_device_tbl with division_device_id as a plain INTEGER PRIMARY
                // KEY (a rowid alias without AUTOINCREMENT), matching
                // CREATE_DIVISION_DEVICE_TABLE_NEW.
                db.execSQL("CREATE TABLE IF NOT EXISTS division_device_tbl_new (" +
                        "division_device_id INTEGER PRIMARY KEY, " +
                        "company_id INTEGER, " +
                        "estate_id INTEGER, " +
                        "division_id INTEGER, " +
                        "scale_id INTEGER, " +
                        "effective_date DATE, " +
                        "serial_number TEXT, " +
                        "mac TEXT, " +
                        "type TEXT" +
                        "); ");

                // SELECT * copies by column position, so this relies on the old table having
                // exactly the nine columns of the new one in the same order. A different column
                // count makes the INSERT throw. Because the id column comes across as the first
                // value, existing ids are kept unchanged.
                db.execSQL("INSERT INTO division_device_tbl_new SELECT * FROM " + TABLE_DIVISION_DEVICE + ";");

                // Dropping first frees the name for RENAME TO. The AUTOINCREMENT counter goes with
                // the dropped table, so later ids follow the rowid rule of the new table.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_DIVISION_DEVICE + ";");
                db.execSQL("ALTER TABLE division_device_tbl_new RENAME TO " + TABLE_DIVISION_DEVICE + ";");

            } catch (Exception e) {
                System.err.println("Error while adding new columns: " + e);
            }
        }

        // Adds uuid to assigned_task_tbl if it is missing, then rebuilds estate_tbl with one row
        // per estate_id. Both steps share one try, so a failure in the uuid step skips the estate
        // rebuild.
        if (oldVersion < 53) {
            try {
                // Add the uuid column to assigned_task_tbl
                addUUIDColumnToAssignedTaskTable(db);

                // Same columns as CREATE_ESTATE_TABLE_NEW. Because of IF NOT EXISTS, an
                // estate_tbl_new left over from an earlier failed run would receive the insert
                // below instead of being replaced.
                db.execSQL("CREATE TABLE IF NOT EXISTS estate_tbl_new (" +
                        "estate_id INTEGER, " +
                        "Company_id INTEGER, " +
                        "estate_deduction_mode TEXT, " +
                        "estate_name TEXT, " +
                        "weight_count TEXT, " +
                        "weight_limit TEXT" +
                        ");");

                // GROUP BY estate_id with bare columns lets SQLite take the other values from one
                // arbitrary row of each group. For two rows with estate_id 4, only one name and
                // one deduction mode survive. weight_count and weight_limit are not copied and
                // start as NULL.
                db.execSQL("INSERT INTO estate_tbl_new (estate_id, Company_id, estate_deduction_mode, estate_name) " +
                        "SELECT estate_id, Company_id, estate_deduction_mode, estate_name " +
                        "FROM " + TABLE_ESTATE + " GROUP BY estate_id;");

                // The drop comes before the rename because RENAME TO needs the target name free.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_ESTATE + ";");
                db.execSQL("ALTER TABLE estate_tbl_new RENAME TO " + TABLE_ESTATE + ";");

            } catch (Exception e) {
                System.err.println("Error 1 " + e);
            }
        }


        // DATABASE_VERSION is 53, so every upgrade has an oldVersion below 54 and this block runs
        // each time. When estate_tbl already has weight_count, as it does after the version-53
        // rebuild or on the fresh schema, the ALTER throws a duplicate-column error that the catch
        // prints.
        if (oldVersion < 54) {
            try {
                db.execSQL(ALTER_TABLE_ADD_COLUMN_TABLE_ESTATE);
            } catch (Exception e) {
                System.err.println("Error " + e);
            }

        }




    }

    /**
     * Writes each remaining row of the cursor as one comma-separated line, prefixed with a 1-based
     * row number, after the same one-time Session Start header that saveMigratedDataToFile uses.
     * Values are read with getString, so a NULL column appears as the text null; a row (A1, NULL,
     * 7) becomes 1,A1,null,7. Values that contain commas are written unquoted. The cursor stays
     * owned by the caller, which closes it.
     */
    private void saveCursorDataToFile(Cursor cursor, String filePath) {
        FileWriter fileWriter = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }

            // Open in append mode
            fileWriter = new FileWriter(file, true);
            BufferedWriter bw = new BufferedWriter(fileWriter);

            // Add session timestamp if file is empty
            if (file.length() == 0) {
                String sessionStart = "Session Start: " + new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format(new Date());
                bw.write(sessionStart);
                bw.newLine();
            }

            int rowNumber = 1;
            // moveToNext starts from the cursor's current position. A freshly returned cursor sits
            // before the first row, so every row is written; a cursor that had already been
            // advanced would skip the rows before its position.
            while (cursor.moveToNext()) {
                StringBuilder rowData = new StringBuilder();
                rowData.append(rowNumber).append(","); // Add row number

                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    rowData.append(cursor.getString(i)).append(",");
                }

                if (rowData.length() > 0) {
                    rowData.setLength(rowData.length() - 1); // Remove trailing comma
                }

                bw.write(rowData.toString());
                bw.newLine();

                rowNumber++;
            }

            bw.close();
        } catch (IOException e) {
            Log.e("FileWrite", "Error writing to file: " + filePath, e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Log.e("FileClose", "Error closing file writer", e);
                }
            }
        }
    }
    /**
     * @param TABLE_NAME
     * @return total count of the object to show as a starting count
     */
    public int totalROWS(String TABLE_NAME) {
        // Runs SELECT COUNT(*) on the named table and returns the value, or 0 if the query throws.
        // The table name is concatenated into the SQL, so it must be a valid identifier. The
        // helper's database is closed in finally, which also closes it for any other code holding
        // the SQLiteDatabase this helper returned.
        int total = 0;
        Cursor cursor = null;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            String countQuery = "SELECT COUNT (*) FROM " + TABLE_NAME;
            cursor = db.rawQuery(countQuery, null);
            // COUNT(*) always yields exactly one row, so the loop assigns once; for an empty table
            // that value is 0.
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    total = cursor.getInt(0);
                }
            }
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }

        System.out.println("DatabaseHelper_totalRows_" + TABLE_NAME + ": " + total);
        return total;
    }

    /**
     * @param TABLE_NAME
     * @param FIELD_NAME
     * @return total count synced data to show
     */
    public int syncCount(String TABLE_NAME, String FIELD_NAME) {
        // Counts rows whose flag column equals 1 by selecting them all with SELECT * and taking
        // the cursor's row count, which makes SQLite step through every matching row. NULL flags
        // never match an equality test. Returns 0 on any exception, and closes the helper's
        // database like totalROWS.
        Cursor cursor = null;
        int total = 0;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            // Example: flags 1, 1, 0 and NULL give 2 here and 1 from toSyncCount, and the NULL row
            // is in neither count.
            String countQuery = "select * from " + TABLE_NAME + " where " + FIELD_NAME + " = 1";
            cursor = db.rawQuery(countQuery, null);
            if (cursor.getCount() != 0) {
                total = cursor.getCount();
            }
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        System.out.println("DatabaseHelper_syncCount_" + TABLE_NAME + ": " + total);

        return total;
    }

    /**
     * Counts rows with the flag at 1 in a backup database instead of the live one. The first
     * external files directory whose path does not contain emulated is taken as removable storage;
     * if there is none, or no file matches, the result is 0. A match must have _BTE_ followed by
     * the yyyyMMdd date in its name and end in .db. The date is today's, in the device's locale
     * and time zone, when TODATE is null or empty.
     */
    public int getSyncCountFromSD(String TABLE_NAME, String FIELD_NAME, Context context, String TODATE) {
        File sdCard = null;
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);

        // Find the first external storage that is not in the emulated storage (typically corresponding to the SD card)
        for (File dir : dirs) {
            // getExternalFilesDirs can return null entries for storage that is not currently
            // available; the null check skips those.
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCard = dir;
                break;
            }
        }

        int total = 0;
        if (sdCard != null) {
            Cursor cursor = null;

            SharedPreferencesHelper.getLastLoginUserId(context);

            String currentDate;
            if (TODATE == null || TODATE.isEmpty()) {
                // If TODATE is not provided, get the current date
                DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                currentDate = df.format(new Date());
            } else {
                // Use the provided TODATE
                currentDate = TODATE;
            }

            // Adjusted file pattern to match the actual file naming conventions
            final String backupFilePattern = "_BTE_" + currentDate;

            // Find the backup file in the SD card directory
            File[] files = sdCard.listFiles((dir, name) -> name.contains(backupFilePattern) && name.endsWith(".db"));

            if (files != null && files.length > 0) {
                // listFiles returns files in no guaranteed order, so when several backups match
                // the date pattern, which one gets counted is not fixed.
                String backupDbPath = files[0].getAbsolutePath();

                SQLiteDatabase dbFile = null;
                try {
                    // The backup is opened read-only, so this helper neither changes it nor
                    // upgrades it. If the backup lacks the table or the column, the query throws
                    // and 0 is returned.
                    dbFile = SQLiteDatabase.openDatabase(backupDbPath, null, SQLiteDatabase.OPEN_READONLY);

                    // Query to get the synchronized data count
                    String countQuery = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + FIELD_NAME + " = 1";
                    cursor = dbFile.rawQuery(countQuery, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        total = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (dbFile != null && dbFile.isOpen()) {
                        dbFile.close();
                    }
                }
            } else {
                System.out.println("No backup file found with the specified pattern.");
            }
        } else {
            System.out.println("SD card not available.");
        }
        System.out.println("DatabaseHelper_syncCount_" + TABLE_NAME + ": " + total);
        return total;
    }

    /**
     * Counts rows where either flag column is 1, counting each row once even when both are 1. For
     * example, rows (1,0), (0,1), (1,1) and (0,0) give 3.
     */
    public int getCombinedSyncedCount(String tableName, String fieldName1, String fieldName2) {
        int total = 0;
        Cursor cursor = null;
        SQLiteDatabase db = null; // Initialize db to null

        try {
            db = this.getWritableDatabase();
            String countQuery = "SELECT COUNT(*) FROM " + tableName + " WHERE " + fieldName1 + " = 1 OR " + fieldName2 + " = 1";

            System.out.println("DatabaseHelper_getCombinedSyncCountForSyncedTasks_sql: " + countQuery);

            cursor = db.rawQuery(countQuery, null);

            if (cursor.moveToFirst()) {
                total = cursor.getInt(0);
            }
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) { // Check if db is not null before closing it
                db.close();
            }
        }
        System.out.println("DatabaseHelper_getCombinedSyncCountForSyncedTasks_" + tableName + ": " + total);
        return total;
    }

    /**
     * Mirror of syncCount for pending rows: selects the rows whose flag is 0 and returns the
     * cursor's row count. Rows with a NULL flag are not counted.
     */
    public int toSyncCount(String TABLE_NAME, String FIELD_NAME) {
        Cursor cursor = null;
        int total = 0;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            String countQuery = "select * from " + TABLE_NAME + " where " + FIELD_NAME + " = 0";
            System.out.println("DatabaseHelper_toSyncCount_sql: " + countQuery);
            cursor = db.rawQuery(countQuery, null);
            if (cursor.getCount() != 0) {
                total = cursor.getCount();
            }
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        System.out.println("DatabaseHelper_unsyncCount_" + TABLE_NAME + ": " + total);

        return total;
    }

    /**
     * Uses the same storage and file-name lookup as getSyncCountFromSD, counting rows whose flag
     * is 0 with COUNT(*). Every failure, including a missing table in the backup, is printed and
     * yields 0.
     */
    public int toSyncCountSD(String TABLE_NAME, String FIELD_NAME, Context context, String TODATE) {
        Cursor cursor = null;
        int total = 0;
        File sdCard = null;
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);

        for (File dir : dirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCard = dir;
                break;
            }
        }

        if (sdCard != null) {
            SQLiteDatabase dbFile = null;

            try {
                SharedPreferencesHelper.getUsername(context);

                String currentDate;
                if (TODATE == null || TODATE.isEmpty()) {
                    DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    currentDate = df.format(new Date());
                } else {
                    currentDate = TODATE;
                }

                final String backupFilePattern = "_BTE_" + currentDate;

                File[] files = sdCard.listFiles((dir, name) -> name.contains(backupFilePattern) && name.endsWith(".db"));
                if (files != null && files.length > 0) {
                    String backupDbPath = files[0].getAbsolutePath();
                    // Opened read-only, as in getSyncCountFromSD. The cursor and the file are both
                    // closed in finally.
                    dbFile = SQLiteDatabase.openDatabase(backupDbPath, null, SQLiteDatabase.OPEN_READONLY);

                    String countQuery = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + FIELD_NAME + " = 0";
                    cursor = dbFile.rawQuery(countQuery, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        total = cursor.getInt(0);
                    } else {
                        System.out.println("toSyncCountSD: No data found in the query result.");
                    }
                } else {
                    System.out.println("toSyncCountSD: No backup file found with the specified pattern.");
                }
            } catch (Exception e) {
                System.out.println("toSyncCountSD: Exception occurred - " + e.getMessage());
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbFile != null && dbFile.isOpen()) {
                    dbFile.close();
                }
            }
        } else {
            System.out.println("toSyncCountSD: SD card not available.");
        }

        return total;
    }

    /**
     * Counts rows where either flag is 0, each row once. For example, (1,0) and (0,0) count, (1,1)
     * does not, and a row with both flags NULL is not counted.
     */
    public int getCombinedSyncCount(String TABLE_NAME, String FIELD_NAME1, String FIELD_NAME2) {
        Cursor cursor = null;
        int total = 0;
        SQLiteDatabase db = null;

        try {
            db = this.getWritableDatabase();
            String countQuery = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + FIELD_NAME1 + " = 0 OR " + FIELD_NAME2 + " = 0";
            System.out.println("DatabaseHelper_getCombinedSyncCount_" + "sql: " + countQuery);
            cursor = db.rawQuery(countQuery, null);

            if (cursor.moveToFirst()) {
                total = cursor.getInt(0);
            }
        } catch (SQLException sqlE) {
            sqlE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        System.out.println("DatabaseHelper_getCombinedSyncCount_" + TABLE_NAME + ": " + total);
        return total;
    }

    /**
     * Backup-file form of getCombinedSyncCount, using the same storage and file-name lookup as
     * getSyncCountFromSD.
     */
    public int getCombinedSyncCountSD(String TABLE_NAME, String FIELD_NAME1, String FIELD_NAME2, Context context, String TODATE) {
        int total = 0;
        File sdCard = null;
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);

        for (File dir : dirs) {
            if (dir != null && !dir.getAbsolutePath().contains("emulated")) {
                sdCard = dir;
                break;
            }
        }

        if (sdCard != null) {
            try {
                SharedPreferencesHelper.getLastLoginUserId(context);

                String currentDate;
                if (TODATE == null || TODATE.isEmpty()) {
                    DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    currentDate = df.format(new Date());
                } else {
                    currentDate = TODATE;
                }

                final String backupFilePattern = "_BTE_" + currentDate;

                File[] files = sdCard.listFiles((dir, name) -> name.contains(backupFilePattern) && name.endsWith(".db"));
                if (files != null && files.length > 0) {
                    String backupDbPath = files[0].getAbsolutePath();
                    SQLiteDatabase dbFile = SQLiteDatabase.openDatabase(backupDbPath, null, SQLiteDatabase.OPEN_READONLY);

                    String countQuery = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE " + FIELD_NAME1 + " = 0 OR " + FIELD_NAME2 + " = 0";

                    // try-with-resources closes the cursor before the finally block closes dbFile,
                    // so the database is never closed under an open cursor.
                    try (Cursor cursor = dbFile.rawQuery(countQuery, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            total = cursor.getInt(0);
                        }
                    } catch (Exception e) {
                        System.out.println("Error while executing query: " + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        if (dbFile != null && dbFile.isOpen()) {
                            dbFile.close();
                        }
                    }
                } else {
                    System.out.println("getCombinedSyncCountSD: No backup file found with the specified pattern.");
                }
            } catch (Exception e) {
                System.out.println("getCombinedSyncCountSD: Exception occurred - " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            System.out.println("getCombinedSyncCountSD: SD card not available.");
        }

        System.out.println("DatabaseHelper_getCombinedSyncCount_" + TABLE_NAME + ": " + total);

        return total;
    }

    /**
     * @param TABLE_NAME
     * @return delete all the data from the table
     */
    public boolean deleteAllData(String TABLE_NAME) {
        // Deletes every row of the named table and returns true, or false when SQLite throws.
        // getReadableDatabase normally hands back the same writable connection, which is what lets
        // a DELETE run through it. AUTOINCREMENT counters in sqlite_sequence are not reset, so ids
        // keep rising after the table is emptied.
        boolean done;
        SQLiteDatabase database = getReadableDatabase();
        try {
            database.execSQL("DELETE FROM " + TABLE_NAME);
            done = true;
        } catch (SQLiteException error) {
            error.printStackTrace();
            done = false;
        } finally {
            // Closing here closes the helper's shared connection, as the counting methods do.
            database.close();
        }

        System.out.println("DatabaseHelper_deleteAllData_" + TABLE_NAME + ": " + done);

        return done;
    }


    /**
     * Replaces the live database file with the file at dbPath. The helper is closed first so that
     * no open connection holds the old file during the copy. Returns false only when dbPath does
     * not exist; a copy error is logged and the method still returns true.
     */
    public boolean importDatabase(String dbPath) throws IOExceptionList {

        Log.d("TAG56", "importDatabase:1 ");
        // close the db
        this.close();

        File newDb = new File(dbPath);
        File oldDb = new File(DB_FILEPATH);

        Log.d("TAG56", "importDatabase:2 ");
        // After the copy, the reopen reads the copied file's user_version. A value below
        // DATABASE_VERSION runs onUpgrade on the imported data, and a higher one makes
        // SQLiteOpenHelper's default onDowngrade throw out of this method.
        if (newDb.exists()) {
            Log.d("TAG56", "importDatabase:3 ");
            try {
                // The streams are created inline and closed through their channels in copyFile.
                // FileOutputStream opens the target in truncate mode, so a shorter source leaves
                // none of the old bytes behind.
                copyFile(new FileInputStream(newDb), new FileOutputStream(oldDb));
            } catch (IOException e) {
                Log.d("TAG56", "importDatabase:e " + e);
                e.printStackTrace();
            }

            // Access the copied database so SQLiteHelper
            // will cache it and mark it as created.
            getWritableDatabase().close();
            Log.d("TAG56", "importDatabase:4 ");
            return true;
        }
        return false;
    }


    /**
     * Copies the source into the target from offset 0 with FileChannel.transferTo. Closing each
     * channel also closes the stream it came from, so callers do not close the streams themselves.
     * The nested finally closes the target channel even if closing the source channel throws.
     */
    public static void copyFile(FileInputStream fromFile, FileOutputStream toFile) throws IOException {

        Log.d("TAG56", "importDatabase:5 ");
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            Log.d("TAG56", "importDatabase:6 ");
            fromChannel = fromFile.getChannel();
            toChannel = toFile.getChannel();
            // transferTo writes at the target channel's current position, which is 0 for a freshly
            // truncated FileOutputStream.
            fromChannel.transferTo(0, fromChannel.size(), toChannel);
            Log.d("TAG56", "importDatabase:7 ");
        } finally {
            Log.d("TAG56", "importDatabase:8 ");
            try {
                if (fromChannel != null) {
                    Log.d("TAG56", "importDatabase:9 ");
                    fromChannel.close();
                }
            } finally {
                Log.d("TAG56", "importDatabase:10 ");
                if (toChannel != null) {
                    Log.d("TAG56", "importDatabase:11 ");
                    toChannel.close();
                }
            }
        }
    }

}
