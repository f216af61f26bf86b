package net.fennovik.youke.framework.protocols;

/**
 * Response to DeleteLikeReq: the same answer as SetLikeReq's, the like flag and the like count after the change.
 */
public class DeleteLikeRes extends SetLikeRes {
}
