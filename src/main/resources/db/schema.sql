-- Tables of the expense-control module. Run at start (spring.sql.init); MariaDB with lower_case_table_names=1.

-- == master data ==

-- == budget ==

-- == invoices ==

-- == reimbursements and advances ==

-- == docking: NC vouchers, platform mappings, SK bank, payments ==
