/*
 * Keeps the texts shown to the user or written to the log as static constants, grouped by subject:
 * moving the database, app start, the project limit, reading and writing projects, and saving or
 * reading statistics. The private constructor stops the class from being created, so the strings
 * are reached only through the class name. Editing one changes exactly what the toast or log
 * shows.
 */
package common;

/**
 * Messages shown to the user or written to the log.
 */
public final class ErrorMessages {

    /**
     * Outcomes of moving the database: two kinds of success, nothing to move, a warning before
     * each retry and a final failure.
     */
    public static final String K_InfoDBMigratedFromXamarin1 = "Database moved from the previous version";
    public static final String K_InfoDBMigratedFromXamarin2 = "Database from the previous version checked";
    public static final String K_InfoNoDBMigrationNeeded = "No database to move";
    public static final String K_ErrorDBMigrationAfterTries = "The database could not be moved";
    public static final String K_WarningRetryDBMigration = "Moving the database failed, trying again";
    public static final String K_InfoUsingKotlinApp = "App started";
    public static final String K_UserClickedOnPremiumFeature = "More than two projects is a premium feature";
    public static final String K_ErrorUpdatingProject = "The project could not be updated";
    public static final String K_ErrorCreatingProject = "The project could not be created";
    public static final String K_ProjectCreated = "Project created";
    public static final String K_ErrorGettingProject = "The project could not be read";
    public static final String K_ErrorProjectNotFound = "Project not found";
    public static final String K_ErrorInsertMainRowStat = "The total row count could not be saved";
    public static final String K_ErrorUpdateMainRowStat = "The total row count could not be updated";
    public static final String K_ErrorInsertingStats = "The statistics could not be saved";
    public static final String K_ErrorUpdatingStats = "The statistics could not be updated";
    public static final String K_ErrorGettingStats = "The statistics could not be read";

    private ErrorMessages() {
    }
}
