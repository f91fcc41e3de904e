/*
 * An empty model class with no fields or methods.
 */
package com.valtabex.hp.educationchild.model;

public class LoginBean {
}
