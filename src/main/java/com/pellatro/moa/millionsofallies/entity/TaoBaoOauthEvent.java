/*
 * Has no fields or methods; instances differ only by identity and class.
 */
package com.pellatro.moa.millionsofallies.entity;

public class TaoBaoOauthEvent {
}
