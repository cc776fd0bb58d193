package sg.com.brabera.mcdonalds.task;

import sg.com.brabera.mcdonalds.api.ContentService;
import sg.com.brabera.mcdonalds.cache.AppConfig;
import sg.com.brabera.mcdonalds.cache.NutritionCache;

public class LoadCachedDataTask extends CallbackTask<Void, Void, Void> {

    private boolean forced;

    public LoadCachedDataTask(TaskCallback<Void> callback, boolean forced) {
        super(callback);
        this.forced = forced;
    }

    @Override
    protected Void runInBackground(Void... voids) throws Exception {
        AppConfig appConfig = AppConfig.getInstance();
        // Only fetch the links when none are cached yet
        if (appConfig.getFollowUsLinks() == null || appConfig.getFollowUsLinks().isEmpty()) {
            appConfig.setFollowUsLinks(ContentService.getFollowUsLinks(forced));
        }
        // Likewise the static pages (terms, privacy policy...)
        if (appConfig.getStaticPages() == null || appConfig.getStaticPages().isEmpty()) {
            appConfig.setStaticPages(ContentService.getStaticPages(forced));
        }
        if (appConfig.getMobileApps() == null || appConfig.getMobileApps().isEmpty()) {
            appConfig.setMobileApps(ContentService.getApplications(forced));
        }
        // The nutrition guide, which the menu screens and rows read on the main thread
        NutritionCache.getInstance();
        return null;
    }
}
