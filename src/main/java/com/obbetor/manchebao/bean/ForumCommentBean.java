/*
 * Holds a forum comment's fields as strings and converts them to and from org.json by matching key
 * names. createFromJson is the factory that fills a new instance via fromJson.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumCommentBean {

    public String id;
    public String userName;
    public String commentDate;
    public String forumId;
    public String commentContent;


    /**
     * Absent keys leave "" in the field, never null, and a null json throws NullPointerException.
     */
    public void fromJson(JSONObject json) {
        id = json.optString("id");
        userName = json.optString("userName");
        commentDate = json.optString("commentDate");
        forumId = json.optString("forumId");
        commentContent = json.optString("commentContent");
    }

    /**
     * Fields that are still null are not written, since put drops a key whose value is null.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("userName", userName);
            json.put("commentDate", commentDate);
            json.put("forumId", forumId);
            json.put("commentContent", commentContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    public static ForumCommentBean createFromJson(JSONObject json) {
        ForumCommentBean bean = new ForumCommentBean();
        bean.fromJson(json);
        return bean;
    }
}
