package com.tormelix.yhtool.ugcsource.other.model;

/**
 * The blueprint ("母本") that a {@link ModelImpl} keeps for its publish step. Its callers only
 * create, keep and hand it on; it carries no values of its own.
 */
public class ActionModel {
}
