/*
 * Declares a class named Config with no fields or methods.
 */
package com.zalretor.worker.config;

public class Config {

}
