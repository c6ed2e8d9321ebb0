/*
 * Marker subtype of Model that adds no members of its own.
 */
package com.tormelix.yhtool.ugcsource.other.model.core;

public interface MosaicModelIt extends Model{

}
