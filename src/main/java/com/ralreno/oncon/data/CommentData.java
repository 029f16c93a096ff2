package com.ralreno.oncon.data;

/**
 * One comment on an app.
 */
public class CommentData {

    public String content;
    public String grade;
    public String isanonymous;
    public String mobile;
    public String create_date;
}
