package cn.com.library.base;

/**
 * Root of the models.
 */
public abstract class BaseModel {
}
