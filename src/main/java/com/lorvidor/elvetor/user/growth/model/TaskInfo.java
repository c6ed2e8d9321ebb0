/*
 * A model type with no fields or methods of its own.
 */
package com.lorvidor.elvetor.user.growth.model;

public class TaskInfo {
}
