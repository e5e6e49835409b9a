/*
 * Contact entity built on the chat library's EMContact that adds profile fields, a header string
 * and an unread-message count. Equality, hashing and the default text come from the inherited
 * username and nick, so the added fields never affect identity in sets or maps. clean() blanks the
 * added fields so one instance can be reused.
 */
package com.example.lbquitsmoke.domain;

import com.easemob.chat.EMContact;

public class User extends EMContact{
    private String Other_user_id;
    
    private String nickname;    
    
    private String user_grade;       
    
    private String user_designation;    
    
    private String img_url;   
    
    private String quitting_smoking_declaration;   
    
    private String is_friend;
    
    private String header;
    
    private int unreadMsgCount;
    
    public User() {
    }

    public User(String other_user_id) {
    	this.Other_user_id=other_user_id;
    }
    
    /**
     * Returns the header field, giving the same result as getHeader().
     */
    public String Nickname(){
    	return this.header;
    }
    
    public void setHeader(String header){
		this.header=header;
	}
    
    public String getOther_user_id() {
		return Other_user_id;
	}

	public void setOther_user_id(String other_user_id) {
		Other_user_id = other_user_id;
	}
	public String getNickname() {
		return nickname;
	}

	public String getHeader() {
		return header;
	}
	

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUser_grade() {
		return user_grade;
	}

	public void setUser_grade(String user_grade) {
		this.user_grade = user_grade;
	}

	public String getUser_designation() {
		return user_designation;
	}

	public void setUser_designation(String user_designation) {
		this.user_designation = user_designation;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getQuitting_smoking_declaration() {
		return quitting_smoking_declaration;
	}

	public void setQuitting_smoking_declaration(String quitting_smoking_declaration) {
		this.quitting_smoking_declaration = quitting_smoking_declaration;
	}

	public String getIs_friend() {
		return is_friend;
	}

	public void setIs_friend(String is_friend) {
		this.is_friend = is_friend;
	}

	

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	/**
	 * The hash depends only on getUsername(), matching equals below. A non-null username is
	 * therefore required before a User is put in a hash-based collection.
	 */
	@Override
    public int hashCode() {
        return 17 * getUsername().hashCode();
    }
    
    /**
     * Two Users are equal exactly when their usernames are equal; nickname, header and the other
     * added fields are ignored.
     */
    @Override
    public boolean equals(Object o){
        return o == null
               ? false
               : o instanceof User ? getUsername().equals(((User)o).getUsername()) : false;
    }
    
    /**
     * Falls back to the inherited username when nick is null, for example a nick of null and
     * username "abc" yields "abc".
     */
    @Override
    public String toString() {
        return nick == null ? username : nick;
    }
    
    /**
     * Sets every added field to "" and the count to 0, but leaves the inherited username and nick
     * untouched, so equals and hashCode give the same results after cleaning.
     */
    public void clean(){
    	this.unreadMsgCount=0;
    	this.header="";
    	this.Other_user_id="";
    	this.nickname="";
    	this.user_grade="";
    	this.user_designation="";
    	this.img_url="";
    	this.quitting_smoking_declaration="";
    	this.is_friend="";
    }
}
