package cn.com.library.base;

/**
 * Another name for {@link BasePresenter}, extended by some contracts.
 */
public abstract class Presenter<M, V> extends BasePresenter<M, V> {
}
