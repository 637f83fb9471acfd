/*
 * Enumerates where a ResourceRef was found; DoesNotExist means not found.
 */
package resource;

public enum ResourceLocation { DoesNotExist, AssetsPackage, AssetsFileSystemPrivate, AssetsFileSystemPublic, ResourcesPackage, ResourcesFileSystemPrivate, ResourcesFileSystemPublic }
