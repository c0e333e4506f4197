/*
 * Represents a forum post as fields copied to and from org.json by matching key names. Every field
 * is a string except forumIndex, which is read and written as a boolean. createFromJson is the
 * factory that runs fromJson on a new instance.
 */
package com.obbetor.manchebao.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ForumBean {

    public String id;
    public String title;
    public String    listImg;
    public boolean forumIndex;
    public String updateDateStr;
    public String userId;
    public String context ;  ;
    public String createDate ;  ;
    public String myForumCommentsCount;
    public String updateDate;
    public String createDateStr;


    public void fromJson(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        listImg = json.optString("listImg");
        // optBoolean gives false when the key is missing or is not a boolean, so a post without
        // the flag reads as false.
        forumIndex = json.optBoolean("forumIndex");
        updateDateStr = json.optString("updateDateStr");
        userId = json.optString("userId");
        context = json.optString("context");
        createDate = json.optString("createDate");
        myForumCommentsCount = json.optString("myForumCommentsCount");
        updateDate = json.optString("updateDate");
        createDateStr = json.optString("createDateStr");
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("title", title);
            json.put("listImg", listImg);
            // forumIndex goes out as a JSON boolean, so it survives a round trip unchanged. Date
            // fields that were read from numbers, by contrast, come back as strings, for example
            // 42 becomes "42".
            json.put("forumIndex", forumIndex);
            json.put("updateDateStr", updateDateStr);
            json.put("userId", userId);
            json.put("context", context);
            json.put("createDate", createDate);
            json.put("myForumCommentsCount", myForumCommentsCount);
            json.put("updateDate", updateDate);
            json.put("createDateStr", createDateStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    public static ForumBean createFromJson(JSONObject json) {
        ForumBean forumBean = new ForumBean();
        forumBean.fromJson(json);
        return forumBean;
    }
}
