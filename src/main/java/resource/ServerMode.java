/*
 * Content-server setting deciding where AndroidResources.locate looks before packaged assets.
 */
package resource;

enum ServerMode { None, Private, Public }
