/*
 * Adds no fields or methods, so all of its state and behavior comes from ModelImpl.
 */
package com.tormelix.yhtool.ugcsource.other.model;

public class MosaicModel extends ModelImpl {

}
