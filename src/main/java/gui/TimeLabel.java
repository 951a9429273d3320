/*
 * Label showing a description above a bold, centred HH:MM:SS time as HTML, with hours, minutes and
 * seconds kept as separate counters. The constructor and setTime set the counters, and
 * actualizeSecondCount advances them by one second with carry. Every change rebuilds the whole
 * text.
 */
package gui;

import javax.swing.JLabel;

import tools.SetSecondable;

public class TimeLabel extends JLabel implements SetSecondable {
    // Variablen
    private int second_count;
    private int minute_count;
    private int hour_count;

    private String secondsStr;
    private String minutesStr;
    private String hoursStr;

    private String descriptionText;

    /**
     * Pads each part below 10 with a leading zero, so 1, 5 and 9 give 01:05:09, while hours of 100
     * or more print with three digits. It also overwrites the three string fields.
     */
    private String getRightTime() {
        // String mit den Sekunden (evtl. führende Null einfügen)
        if (second_count < 10) secondsStr = "0" + second_count;
        else secondsStr = String.valueOf(second_count);

        // String mit den Minuten (evtl. führende Null einfügen)
        if (minute_count < 10) minutesStr = "0" + minute_count;
        else minutesStr = String.valueOf(minute_count);

        // String mit den Stunden (evtl. führende Null einfügen)
        if (hour_count < 10) hoursStr = "0" + hour_count;
        else hoursStr = String.valueOf(hour_count);

        return hoursStr + ":" + minutesStr + ":" + secondsStr;
    }


    // Zeit per Parameter setzen
    public synchronized void setTime(int hours, int minutes, int seconds) {
        second_count = seconds;
        minute_count = minutes;
        hour_count = hours;

        this.setText(new StringBuffer("<html><center><b>").append(descriptionText).append("<br>").append(getRightTime()).append("</b></center></html>").toString());
    }

    // Konstruktor
    public TimeLabel(String pl_name, int hours, int minutes, int seconds) {
        // Zeit initialisieren
        second_count = seconds;
        minute_count = minutes;
        hour_count = hours;

        descriptionText = pl_name;

        this.setText(new StringBuffer("<html><center><b>").append(descriptionText).append("<br>").append(getRightTime()).append("</b></center></html>").toString());
    }


    public void setDescriptionText(String p_text) {
        descriptionText = p_text;

        this.setText(new StringBuffer("<html><center><b>").append(descriptionText).append("<br>").append(getRightTime()).append("</b></center></html>").toString());
    }

    /**
     * At 59 seconds the seconds roll to 0 and the minutes rise. At 59:59 both roll over and the
     * hour rises, and hours have no upper bound.
     */
    public synchronized void actualizeSecondCount() {
        second_count++;
        if (second_count > 59) {
            second_count = 0;
            minute_count++;
            if (minute_count > 59) {
                minute_count = 0;
                hour_count++;
            }
        }

        // Zeit ausgeben
        this.setText(new StringBuffer("<html><center><b>").append(descriptionText).append("<br>").append(getRightTime()).append("</b></center></html>").toString());
    }
}
