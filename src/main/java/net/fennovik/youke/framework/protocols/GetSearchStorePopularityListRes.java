/*
 * Holds the popular-search reply: a result with a hasMore flag and a list of ListShop entries,
 * each pairing a num string with a searched name.
 */
package net.fennovik.youke.framework.protocols;

import java.util.ArrayList;

import net.fennovik.youke.framework.protocol.BaseProtocolRes;

public class GetSearchStorePopularityListRes extends BaseProtocolRes {
	private GetSearchStorePopularityListResult result;

	public GetSearchStorePopularityListResult getResult() {
		return result;
	}

	public void setResult(GetSearchStorePopularityListResult result) {
		this.result = result;
	}

	public static class ListShop {
		/**
		 * Stored as text, so any numeric use of num needs parsing first.
		 */
		String num;
		String searchesName;

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getSearchesName() {
			return searchesName;
		}

		public void setSearchesName(String searchesName) {
			this.searchesName = searchesName;
		}

	}

	public static class GetSearchStorePopularityListResult {
		String hasMore;
		/**
		 * Null until setListShop runs; getListShop hands back that same list.
		 */
		ArrayList<ListShop> listShop;

		public String getHasMore() {
			return hasMore;
		}

		public void setHasMore(String hasMore) {
			this.hasMore = hasMore;
		}

		public ArrayList<ListShop> getListShop() {
			return listShop;
		}

		public void setListShop(ArrayList<ListShop> listShop) {
			this.listShop = listShop;
		}

	}
}
