/*
 * The two spans a statistics entry can cover: by week or by month.
 */
package model;

public enum Period {
    WEEKLY,
    MONTHLY
}
