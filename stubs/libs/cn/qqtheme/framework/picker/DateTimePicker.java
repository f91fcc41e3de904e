// Stand-in for AndroidPicker (cn.qqtheme.framework.picker): the date modes the app names.
package cn.qqtheme.framework.picker;

public class DateTimePicker {
    public static final int YEAR_MONTH_DAY = 0;
}
