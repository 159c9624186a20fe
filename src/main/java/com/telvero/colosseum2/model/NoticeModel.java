/*
 * Plain notice holder with a public creation time, title and content, and no constructor.
 */
package com.telvero.colosseum2.model;

import org.joda.time.DateTime;

public class NoticeModel {
    public DateTime createdDate;
    public String title;
    public String content;
}
