/*
 * Identifies each kind of download, upload or sync job, each constant carrying a numeric code.
 * Upload tasks receive one in their constructors and hand it back through
 * UploadTaskListener.onTaskCompleted, so the caller can tell which job finished.
 */
package com.jalriRex.smart.bellvantage.smartscale.control;

public enum TaskType {

    DOWNLOAD_COMPANY(1),
    DOWNLOAD_ESTATE(2),
    DOWNLOAD_DIVISION(3),
    DOWNLOAD_DIVISION_DEVICE(4),
    DOWNLOAD_EMPLOYEE(5),
    DOWNLOAD_FIELD(6),
    DOWNLOAD_GANG(7),
    DOWNLOAD_FIELD_GANG(8),
    DOWNLOAD_GANG_WORKERS(9),
    DOWNLOAD_USERS(10),
    WEIGHT(11),
    FIELD(12),
    FACTORY(13),
    EMPLOYEE(14),
    SESSION(15),
    DOWNLOAD_MAC(16),
    LOGIN(17),
    DOWNLOAD_COMPANY_ALL(18),
    DOWNLOAD_ESTATE_ALL(19),
    DOWNLOAD_DIVISION_ALL(20),
    DOWNLOAD_DIVISION_DEVICE_ALL(21),
    DOWNLOAD_EMPLOYEE_ALL(22),
    DOWNLOAD_FIELD_ALL(23),
    DOWNLOAD_GANG_ALL(24),
    DOWNLOAD_FIELD_GANG_ALL(25),
    DOWNLOAD_GANG_WORKERS_ALL(26),
    DOWNLOAD_USERS_ALL(27),
    UPLOAD_ASSIGNED_TASKS(28),
    DOWNLOAD_DATA_COUNTS(29),
    ATTENDANCE(30),
    DOWNLOAD_ROLE(31),
    DOWNLOAD_ROLE_ALL(32),
    UPLOAD_PLUCKER_ALL(33),
    UPLOAD_FACTORY_ALL(34),
    UPLOAD_ASSIGNED_TASKS_ALL(35),
    UPLOAD_ATTENDANCE_ALL(36),
    UPLOAD_SESSION_ALL(37),
    DOWNLOAD_DASHBOARD_VALUES(38),
    PLUCKED_PROGRESS(39),
    PLUCKED_PROGRESS_ALL(40),
    CHECKROLL_IMAGES(41),
    VERSION_CODE(42),
    COMPLAINS(43),
    UID(44),
    ASSIGNED_SCALES(45),
    DOWNLOAD_DATA_COUNTS_ALL(46),
    UPLOAD_TOKEN(47),
    COLLECTION_PAY(48),
    COLLECTION_PAY_ALL(49),
    VEHICLE_LOADING(50),
    VEHICLE_LOADING_All(51),
    SUNDRY_SUMMARY(52),
    SUNDRY_SUMMARY_All(53),
    WEIGHT_DETAIL(54),
    WEIGHT_DETAIL_ALL(55),
    ATTANDANCE_DOWNLOAD(56),
    ATTANDANCE_DOWNLOAD_ALL(57),
    SESSION_DOWNLOAD(58),
    SESSION_DOWNLOAD_ALL(59),
    SCALE_CONFIG_DOWNLOAD_ALL(60),
    DOWNLOAD_EMPLOYEE_START_SCALE_CONFIG(61),
    SCALE_CONFIG_DOWNLOAD(62),
    EXTRA_HOURS(63),
    EXTRA_HOURS_ALL(64),
    EMPLOYEE_PICTURES(65),
    BACKUP_DB(66),
    DOWNLOAD_JOBS(67),
    DOWNLOAD_JOBS_ALL(68),
    UPLOAD_LOG_FILES(69),
    /**
     * The lone semicolon ends the constant list; it is required because a field and a constructor
     * follow.
     */
    ;


    /**
     * Package-private code for the constant, running 1 to 69 in declaration order with no gaps or
     * repeats; the initial 0 is always overwritten by the constructor.
     */
    int value = 0;

    /**
     * Enum constructors can only be invoked by the constant declarations above.
     */
    private TaskType(int value) {
        this.value = value;
    }
}
